/*
 * Carries the value length in bytes and the hex-string index where the value starts, as computed
 * by TlvUtils.getLengthAndPosition.
 */
package com.cylalix.smartpos.tysmartposapi.utils.tlv;

class LPositon {
    private int _vL;
    private int _position;

    LPositon(int vL, int position) {
        _vL = vL;
        _position = position;
    }

    int get_vL() {
        return _vL;
    }

    void set_vL(int _vL) {
        this._vL = _vL;
    }

    int get_position() {
        return _position;
    }

    void set_position(int _position) {
        this._position = _position;
    }
}
