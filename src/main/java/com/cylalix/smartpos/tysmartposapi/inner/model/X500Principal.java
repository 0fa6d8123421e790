package com.cylalix.smartpos.tysmartposapi.inner.model;

/** Subject name of a certificate signing request. */
public class X500Principal {
}
