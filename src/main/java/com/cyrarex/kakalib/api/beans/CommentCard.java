package com.cyrarex.kakalib.api.beans;

/**
 * Card 2: comments on the product.
 */
public class CommentCard extends BaseCard {

    private static final long serialVersionUID = 1L;
}
