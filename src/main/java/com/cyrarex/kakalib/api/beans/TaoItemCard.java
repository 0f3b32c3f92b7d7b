package com.cyrarex.kakalib.api.beans;

/**
 * Card 11: a matching item on the shopping site.
 */
public class TaoItemCard extends BaseCard {

    private static final long serialVersionUID = 1L;
}
