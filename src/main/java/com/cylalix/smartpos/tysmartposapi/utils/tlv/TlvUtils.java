/*
 * Parses and builds BER-style TLV data held as hex strings with two characters per byte. The
 * parsers step through the string with getTag and getLengthAndPosition, which give the next tag
 * and the value's length and start index. packet works in reverse, prefixing a value with its tag
 * and encoded length.
 */
package com.cylalix.smartpos.tysmartposapi.utils.tlv;

import com.cylalix.smartpos.tysmartposapi.utils.GPMethods;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TlvUtils {
    /**
     * Keeps order and repeated tags. For "5A021234" the tag is "5A" (0x5A & 0x1F isn't 0x1F), the
     * length is 2 and the value is "1234". The string must end exactly at a value's end, or
     * substring throws.
     */
    public static List<Tlv> builderTlvList(String paramV){
        List<Tlv> tlvLinkedList = new ArrayList<>();
        int position=0;
        while(position!=paramV.length()){
            String t=getTag(paramV,position);
            position += t.length();
            LPositon _vLPositon=getLengthAndPosition(paramV,position);
            int len = _vLPositon.get_vL();
            int position1 =_vLPositon.get_position();
            String v=paramV.substring(position1,position1 +2*len);
            position=position1+v.length();
            tlvLinkedList.add(new Tlv(t,len,v));
        }
        return tlvLinkedList;
    }
    /**
     * Keys are the tag's hex value, e.g. "9F02" gives 0x9F02. A repeated tag keeps its last value,
     * and a tag that isn't hex makes the result null.
     */
    public static Map<Integer, byte[]> builderTlvMap(String paramV){
        Map<Integer, byte[]> tlvGroupMap = new HashMap<>();
        int position=0;
        while(position!=paramV.length()){
            String t=getTag(paramV,position);
            position += t.length();
            LPositon _vLPositon=getLengthAndPosition(paramV,position);
            String l = paramV.substring(position,_vLPositon.get_position());
            int len = _vLPositon.get_vL();
            int position1 =_vLPositon.get_position();
            String v=paramV.substring(position1,position1 +2*len);
            position=position1+v.length();
           Integer tagInt = 0;
            try{
                tagInt = Integer.valueOf(t, 16);
            }catch(Exception e){
                e.printStackTrace();
                return null;
            }

            tlvGroupMap.put(tagInt, GPMethods.str2bytes(v));
        }
        return tlvGroupMap;
    }

    /**
     * Uses short form when the first byte's top bit is clear; otherwise its low seven bits count
     * the following length bytes. For example, "81C8" gives length 200, and the value starts four
     * characters on.
     */
    private static LPositon getLengthAndPosition(String paramV, int position){
        String l;
        int firstL=Integer.parseInt(paramV.substring(position, position+2),16);
        if(((firstL>>>7)&0x1) ==0){//first l
            l=paramV.substring(position, position+2);
            position+=2;
        }else{//other
            int num=firstL&0x7f;
            l=paramV.substring(position+2, position+2 + 2*num);
            position+=2+2*num;
        }
        int len=Integer.parseInt(l,16);
        return new LPositon(len, position);
    }
    /**
     * For example, "9F02" is a two-byte tag, because 0x9F sets all five low bits and 0x02 has its
     * top bit clear.
     */
    private static String getTag(String paramV, int position){
        String t;
        int firstT = Integer.parseInt(paramV.substring(position, position + 2), 16);
        if((firstT&0x1f)==0x1f){//第一个字节和0x1f与为0x01f
            if ((Integer.parseInt(paramV.substring(position + 2, position + 4), 16) & 0x80) == 0x80) {//第二个字节与0x80相与为0x80
                t = paramV.substring(position, position + 6);
            } else {
                t = paramV.substring(position, position + 4);
            }
        }else{
            t = paramV.substring(position, position + 2);
        }
        return t;
    }


    /**
     * 合成TLV结构
     */
    public static String packet(String tag, byte[] value) {
        // A null or empty tag or value yields "". Below 128 the length is one byte, 128–255 take
        // an 81 prefix, and larger lengths take 82 with four hex digits.
        if (tag == null || tag.length() == 0 || value == null || value.length == 0) {
            return "";
        }
        StringBuilder returnString = new StringBuilder();
        String valueLen = "";
        int len = value.length;
        if (len < 128) {
            valueLen = GPMethods.Int2HexStr(len, 2);
        } else if (len >= 128 && len < 256) {
            valueLen = "81" + GPMethods.Int2HexStr(len, 2);

        } else if (len >= 256) {
            valueLen = "82" + GPMethods.Int2HexStr(len, 4);
        }
        String valueStr = GPMethods.bytesToHexString(value);
        returnString.append(tag + valueLen + valueStr);
        return returnString.toString();
    }

    public static String packet(String tag, String value) {
        if (tag == null || tag.length() == 0 || value == null || value.length() == 0) {
            return "";
        }

        // An odd digit count gets a leading 0, e.g. "ABC" becomes "0ABC" with length 2; the value
        // itself is not checked to be hex.
        if (value.length() % 2 != 0) {
            value = "0" + value;
        }
        StringBuilder returnString = new StringBuilder();
        String valueLen = "";
        int len = value.length() / 2;
        if (len < 128) {
            valueLen = GPMethods.Int2HexStr(len, 2);
        } else if (len >= 128 && len < 256) {
            valueLen = "81" + GPMethods.Int2HexStr(len, 2);

        } else if (len >= 256) {
            valueLen = "82" + GPMethods.Int2HexStr(len, 4);
        }

        returnString.append(tag + valueLen + value);
        return returnString.toString();
    }


}
