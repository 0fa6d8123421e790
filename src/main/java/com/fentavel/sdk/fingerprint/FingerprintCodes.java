/*
 * Groups package-private byte constants, each named CODE_ plus its value in decimal; for example,
 * CODE_30 holds 0x1E, which is 30. Only classes in the fingerprint package can read them.
 */
package com.fentavel.sdk.fingerprint;

final class FingerprintCodes {

    final static byte CODE_10 = 0x0A;
    final static byte CODE_30 = 0x1E;
    final static byte CODE_98 = 0x62;
    final static byte CODE_99 = 0x63;
    final static byte CODE_100 = 0x64;
    final static byte CODE_101 = 0x65;
    final static byte CODE_113 = 0x71;
    final static byte CODE_114 = 0x72;
    final static byte CODE_115 = 0x73;
    final static byte CODE_116 = 0x74;
    final static byte CODE_117 = 0x75;
    final static byte CODE_118 = 0x76;
    final static byte CODE_119 = 0x77;
    final static byte CODE_120 = 0x78;
    final static byte CODE_121 = 0x79;
    final static byte CODE_122 = 0x7A;
    final static byte CODE_123 = 0x7B;
    final static byte CODE_124 = 0x7C;
    final static byte CODE_125 = 0x7D;

}
