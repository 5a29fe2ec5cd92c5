/*
 * Declares an empty class named Facebook, with no fields or methods.
 */
package bubble.clash.nortarix;

public class Facebook {
}
