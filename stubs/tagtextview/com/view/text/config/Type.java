// Stand-in for the TagTextView library: what a tag shows.
package com.view.text.config;

public enum Type {
    TEXT,
    IMAGE
}
