/*
 * Mutable record of one license: the entered fields plus its verification result.
 */
package cz.calnora.preference;

class License {
    boolean isValid = false;
    String company = "";
    String ico = "";
    String dkp = "";
    String code = "";
    int level = 0;
}
