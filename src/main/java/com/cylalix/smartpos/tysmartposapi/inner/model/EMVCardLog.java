package com.cylalix.smartpos.tysmartposapi.inner.model;

/** One entry of a card's transaction log. */
public class EMVCardLog {
}
