/*
 * A marker subclass so card 41 gets its own type when cards are parsed.
 */
package com.cyrarex.kakalib.api.beans;

/**
 * Card 41: extra content.
 */
public class ExtensionCard extends BaseCard {

    private static final long serialVersionUID = 1L;
}
