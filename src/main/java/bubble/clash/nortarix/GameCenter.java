/*
 * Declares an empty class named GameCenter, with no fields or methods.
 */
package bubble.clash.nortarix;

public class GameCenter {
}
