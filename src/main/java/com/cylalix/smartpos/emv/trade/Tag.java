package com.cylalix.smartpos.emv.trade;

/** Marks the classes that work with EMV tags; it declares nothing. */
public interface Tag {
}
