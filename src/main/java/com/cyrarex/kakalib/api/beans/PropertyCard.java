package com.cyrarex.kakalib.api.beans;

/**
 * Card 6: properties of the product.
 */
public class PropertyCard extends BaseCard {

    private static final long serialVersionUID = 1L;
}
