package com.nortarix.crosspromotion;

/**
 * An ad that promotes another game.
 */
public class PromotionalAd {
}
