/*
 * Drives a fingerprint module over a native byte channel by building hex-text frames, sending them
 * one at a time and turning each reply into a Result and listener callbacks. Each frame is ef01,
 * the address ffffffff, a one-byte pid, a two-byte length, the data and a two-byte checksum.
 * Queries such as getDeviceStatus run runCommands on the caller's thread and return its Result.
 * The other requests queue a CommandTask on mExecutor and report only through the listener.
 * fpCount, posFpImg, tmpId and times carry state between runCommands and handleResponse, so an
 * image capture (0x71) chains into imageCount upload requests whose packets are joined into one
 * image.
 */
package com.fentavel.sdk.fingerprint;

import android.util.Log;

import com.fentavel.base.SmartPosJni;
import com.fentavel.sdk.DriverManager;
import com.fentavel.sdk.util.LogUtils;
import com.fentavel.sdk.util.PowerHelper;
import com.fentavel.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

class FingerprintDriver {

    private static FingerprintDriver instance = null;
    private static SmartPosJni posJni = null;
    private static final String TAG = "Fingerprint";
    /**
     * Receive timeout for each command. runCommands passes timeoutSeconds * 1000 to recvRaw, so
     * the default waits 3000 for each reply.
     */
    private int timeoutSeconds = 3; // 3 Seconds
    private FingerprintListener listener;
    // Number of packets that make up one fingerprint image
    private int imageCount = 40;
    /**
     * Image packets received since the last requestImages. handleResponse completes the image when
     * this equals imageCount.
     */
    private int fpCount = 0;
    /**
     * Hex text of the image packets gathered so far, cleared by requestImages.
     */
    private StringBuffer posFpImg= new StringBuffer();
    /**
     * tmpId and times are copied from the first outgoing frame in runCommands for enroll (0x73)
     * and store (0x74) commands and read back in handleResponse. The 0x65, 0x75 and 0x7C replies
     * also overwrite tmpId.
     */
    private int tmpId = 0;
    private int times = 0;

    /**
     * Queued requests run here as CommandTask. Synchronous queries bypass it and run on the
     * caller's thread.
     */
    private final ExecutorService mExecutor;

    private FingerprintDriver() {
        mExecutor = DriverManager.getInstance().getSingleThreadExecutor();
    }

    /**
     * Double-checked creation. posJni is stored only when the instance is first built, so a
     * different jni passed on a later call has no effect.
     */
    protected static FingerprintDriver getInstance(SmartPosJni jni) {
        if (instance == null) {
            synchronized (FingerprintDriver.class) {
                if (instance == null) {
                    posJni = jni;
                    instance = new FingerprintDriver();
                }
            }
        }
        return instance;
    }

    //===============================Send Event====================================

    protected void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    protected void releaseListener() {
        this.listener = null;
    }

    /**
     * Clears the current listener whatever argument is passed.
     */
    protected void removeListener(FingerprintListener listener) {
        this.listener = null;
    }

    /**
     * The value is in seconds. Each recvRaw call waits timeoutSeconds * 1000.
     */
    protected void setTimeout(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    protected Result getDeviceStatus() {
        // Data 78 gives length 0003 and checksum 007c, so the frame sent is ef01ffffffff010003 78
        // 007c. The reply is decoded in the 0x78 case of handleResponse.
        String cmd_status = buildCommand("78");
        return execCommands(new String[] {
                cmd_status
        });
    }

    /**
     * Reads the two bytes after the confirm byte (hex chars 20 to 23) as one big-endian number.
     * Returns 0 when the frame is null or 22 hex chars or shorter.
     */
    private int parseCommandArg(String frame) {
        if (frame != null && frame.length() > 22) {
            return Integer.parseInt(frame.substring(20, 24), 16);
        } else {
            return 0;
        }
    }

    /**
     * Same as parseCommandArg, but reads the next two bytes (hex chars 24 to 27).
     */
    private int parseCommandArg2(String frame) {
        if (frame != null && frame.length() > 22) {
            return Integer.parseInt(frame.substring(24, 28), 16);
        } else {
            return 0;
        }
    }

    /**
     * Same field as parseCommandArg, but needs more than 24 hex chars before reading.
     */
    private int parseDataArg(String frame) {
        if (frame != null && frame.length() > 24) {
            return Integer.parseInt(frame.substring(20, 24), 16);
        } else {
            return 0;
        }
    }

    /**
     * Same field again, but gives -1 instead of 0 for a null or short frame. handleResponse passes
     * that -1 on for 0x65, 0x75 and 0x7C.
     */
    private int parseLengthArg(String frame) {
        if (frame != null && frame.length() > 22) {
            return Integer.parseInt(frame.substring(20, 24), 16);
        } else {
            return -1;
        }
    }

    protected Result getTemplateCount() {
        String cmd_searchTemplateCount = buildCommand("76");
        return execCommands(
                new String[] {
                        cmd_searchTemplateCount
                });
    }

    protected Result searchTemplate(int bufId) {
        // bufId becomes the last data byte after a zero byte, so 1 gives data 790001.
        String cmd_Buf = toHexByte(bufId);
        String cmd_searchTemplate = buildCommand("79" + "00" + cmd_Buf);
        return execCommands(
                new String[] {
                        cmd_searchTemplate
                });
    }

    protected Result matchTemplate(int featureId1, int featureId2) {
        String cmd_featureId1 = toHexByte(featureId1);
        String cmd_featureId2 = toHexByte(featureId2);
        // The data is 77, the first id, 00 and then the second id, so ids 1 and 2 give 77010002.
        String cmd_matchTemplate = buildCommand("77" + cmd_featureId1 + "00" + cmd_featureId2);
        return execCommands(
                new String[] {
                        cmd_matchTemplate
                });
    }

    protected Result listTemplates() {
        // The reply is a bitmap of stored ids, which parseIdList decodes in the 0x1E case.
        String cmd_List = buildCommand("1e" + "00");
        return execCommands(new String[] {cmd_List});
    }

    protected void captureImage(int timeoutMilliSeconds) {
        // The timeout is multiplied by 5 and written as one byte, so 20 gives 100, written as 64.
        // toHexByte yields two digits only for 0 to 255, so the product must stay in that range to
        // keep the frame layout.
        String timeout = toHexByte(timeoutMilliSeconds * 5);
        String cmd_image = buildCommand("71" + "00" + timeout);
        // Queued with type 0, which gives a 20-byte reply buffer. A successful reply makes
        // handleResponse start the image upload through requestImages.
        sendCommands(new String[] {cmd_image});
    }

    protected void getImageFeature(int timeoutMilliSeconds) {
        String timeout = toHexByte(timeoutMilliSeconds * 5);
        String cmd_ImageFeature = buildCommand("72" + timeout);
        // Type -1 gives a 500-byte receive buffer, which findPacketLength trims to the packet,
        // because the reply carries feature data.
        postCommands(new String[] {cmd_ImageFeature}, -1);

    }

    protected void composeISO(int timeoutMilliSeconds) {
        String timeout = toHexByte(timeoutMilliSeconds * 5);
        String cmd_ISO = buildCommand("62" + timeout);
        // Uses the 500-byte buffer for the same reason. The reply is decoded in the 0x62 case.
        postCommands(new String[] {cmd_ISO}, -1);
    }

    protected void loadFeature(byte[] data) {
        // Null data is rejected before anything is queued.
        if (data == null) {
            throw new RuntimeException("Error feature data");
        }
        String cmd_Feature = buildCommand("7b");
        String cmd_FeatureData = buildCommand(StringUtils.convertBytesToHex(data));
        // Two frames go out in one task: the command, then the data in its own frame. runCommands
        // takes the function code from the first frame and handles only the reply to the last.
        sendCommands(new String[] {cmd_Feature, cmd_FeatureData});
    }

    protected void uploadFeature(byte[] data) {
        if (data == null) {
            throw new RuntimeException("Error feature data");
        }
        String cmd_Feature = buildCommand("64");
        String cmd_FeatureData = buildCommand(StringUtils.convertBytesToHex(data));
        // Same two-frame pattern as loadFeature. The reply is handled in the 0x64 case.
        sendCommands(new String[] {cmd_Feature, cmd_FeatureData});
    }

    protected void sendIsoFeature(byte[] data) {
        if (data == null) {
            throw new RuntimeException("Error feature data");
        }
        String cmd_Feature = buildCommand("7c");
        String cmd_FeatureData = buildCommand(StringUtils.convertBytesToHex(data));
        // Same two-frame pattern. The reply is handled in the 0x7C case.
        sendCommands(new String[] {cmd_Feature, cmd_FeatureData});
    }

    protected void sendMatchFeature(byte[] matFeature) {
        if (matFeature == null) {
            throw new RuntimeException("Error feature data");
        }
        String cmd_Feature = buildCommand("65");
        String cmd_FeatureData = buildCommand(StringUtils.convertBytesToHex(matFeature));
        // Same two-frame pattern. The reply is handled in the 0x65 case.
        sendCommands(new String[] {cmd_Feature, cmd_FeatureData});
    }

    protected void sendStoreTemplate(int tplId, int timeoutMilliSeconds) {
        String cmd_tplId = toHexByte(tplId);
        String timeout = toHexByte(timeoutMilliSeconds * 5);
        // runCommands copies tplId, byte 10 of this frame, into tmpId so the 0x74 reply can report
        // it.
        String cmd_StoreTemplate = buildCommand("74" + cmd_tplId + timeout);
        sendCommands(new String[] {cmd_StoreTemplate});
    }

    protected void authenticate(int timeout) {
        String cmd_timeout = toHexByte(timeout * 5);
        // The reply goes to the 0x75 case, which reports its two 16-bit fields through
        // notifyAuthResult.
        String cmd_Authenticate = buildCommand("75" + cmd_timeout);
        sendCommands(new String[] {cmd_Authenticate});
    }

    protected void sendEnrollStep(int step, int bufferId, int timeout) {
        String cmd_step = toHexByte(step);
        String cmd_bufferId = toHexByte(bufferId);
        String timeoutSeconds = toHexByte(timeout * 5);
        // The wire order is timeout, bufferId, step, so byte 11 holds bufferId and byte 12 holds
        // step. runCommands stores them in times and tmpId for the 0x73 reply.
        String cmd_EnrollStep = buildCommand("73" + timeoutSeconds + cmd_bufferId + cmd_step);
        sendCommands(new String[] {cmd_EnrollStep});
    }

    /**
     * Zero-pads below 16 only. 5 gives 05, 200 gives c8, and values of 256 or more give three or
     * more digits.
     */
    private String toHexByte(int in) {
        if (in < 16) {
            return "0" + Integer.toHexString(in);
        }
        return Integer.toHexString(in);
    }

    /**
     * Left-pads to four hex digits. Longer values keep their first four digits, so 0x12345 gives
     * 1234.
     */
    private String toHex4(int in) {
        String inHex = Integer.toHexString(in);
        int inLen = inHex.length();
        StringBuilder builder = new StringBuilder();
        if (inLen > 4) {
            return inHex.substring(0, 4);
        }
        int count = 4 - inLen;
        for (int i = 0; i < count; i++) {
            builder.append("0");
        }
        builder.append(inHex);
        return builder.toString();
    }

    private String buildDefaultFrame(String vfi, String data) {
        return buildFrame("ffffffff", vfi, data);
    }

    private String buildCommand(String command) {
        return buildDefaultFrame("01", command);
    }

    /**
     * Frame for one image packet request: function code 0a, then 04, then the packet index.
     */
    private String wrapCommand(String data) {
        return buildCommand(toHexByte(10) + "04" + data);
    }

    /**
     * The length counts the data bytes plus the 2 checksum bytes, so data 78 gives 0003. data must
     * have an even number of hex digits, or both the length and calcChecksum go wrong.
     */
    private String buildFrame(String aParameter, String pid, String data) {
        StringBuffer frame = new StringBuffer("ef01");
        frame.append(aParameter);
        frame.append(pid);
        String inLen = toHex4(data.length() / 2 + 2);
        frame.append(inLen);
        frame.append(data);
        String checkSum = calcChecksum(pid, inLen, data);
        frame.append(checkSum);
        return frame.toString();
    }

    private Result execCommands(String[] commands) {
        return execCommandsMode(commands, 0);
    }

    private Result execCommandsMode(String[] commands, int type) {
        return runCommands(commands, type);
    }

    private void sendCommands(String[] commands) {
        postCommands(commands, 0);
    }

    private void postCommands(String[] commands, int type) {
        // The task runs runCommands later. The caller gets no Result and learns the outcome only
        // through the listener.
        mExecutor.execute(new CommandTask(this, commands, type));
    }

    /**
     * Sums pid, length and data byte by byte. For "01" + "0003" + "78", the sum is 1 + 0 + 3 +
     * 0x78 = 0x7c, giving "007c". Only the low 16 bits of the sum are kept, so the result is
     * always four digits.
     */
    private String calcChecksum(String pid, String length, String data) {
        int value = 0;
        String str = pid + length + data;
        for (int i = 0; i < str.length(); ) {
            value += Integer.parseInt(str.substring(i, i + 2), 16);
            i += 2;
        }
        String checkSumTmp = Integer.toHexString(value & 0xffff);
        int toAdd = 4 - checkSumTmp.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < toAdd; i++) {
            builder.append("0");
        }
        builder.append(checkSumTmp);
        return builder.toString();
    }

    /**
     * Recomputes the checksum over pid, length and payload. Returns the pid followed by the
     * payload, or an empty string if the frame is short or the checksum does not match.
     */
    private String parseTaggedPayload(String frameTagged) {
        String parsedPayload = "";
        if (frameTagged != null && frameTagged.length() > 22) {
            String responseCheckSum = frameTagged.substring(frameTagged.length() - 4);
            String tag = frameTagged.substring(12, 14);
            String lenHex = frameTagged.substring(14, 18);
            int len = Integer.parseInt(lenHex, 16);
            String payload = frameTagged.substring(18, 18 + (len - 2) * 2);
            String checkSum = calcChecksum(tag, lenHex, payload);
            if (responseCheckSum.equalsIgnoreCase(checkSum)) {
                parsedPayload = tag + payload;
            }
        }
        return parsedPayload;
    }

    /**
     * Same checks as parseTaggedPayload, but returns the payload alone.
     */
    private String parsePayload(String frame) {
        String parsedPayload = "";
        if (frame != null && frame.length() > 22) {
            String responseCheckSum = frame.substring(frame.length() - 4);
            String tag = frame.substring(12, 14);
            String lenHex = frame.substring(14, 18);
            int len = Integer.parseInt(lenHex, 16);
            String payload = frame.substring(18, 18 + (len - 2) * 2);
            String checkSum = calcChecksum(tag, lenHex, payload);
            if (responseCheckSum.equalsIgnoreCase(checkSum)) {
                parsedPayload = payload;
            }
        }
        return parsedPayload;
    }

    /**
     * Skips the confirm byte and returns hex from char 20 onward, sized from the length field.
     * Returns null for a null or short frame.
     */
    private String extractPayload(String recvData) {
        String recvStr = null;
        if (recvData != null && recvData.length() > 22) {
            String lenHex = recvData.substring(14, 18);
            int len = Integer.parseInt(lenHex, 16);
            recvStr = recvData.substring(20, 20 + (len - 2) * 2);
        }
        return recvStr;
    }

    /**
     * Starts at the data of the last ef01ffffffff header, 18 hex chars in, with the confirm byte
     * included. Drops the final four hex chars as the checksum, so the text must end exactly where
     * the packet ends. Returns null if no header is found.
     */
    private String extractResponseData(String recvData) {
        String recvStr = null;
        if (recvData.contains("ef01ffffffff")) {
            int index = recvData.lastIndexOf("ef01ffffffff");
            int start;
            int end;
            start = index + 18;
            end = recvData.length() - 4;
            recvStr = recvData.substring(start, end);
        }
        return recvStr;
    }

    private List<Integer> parseIdList(String frame) {
        List<Integer> idList = new ArrayList<>();
        String data = extractPayload(frame);
        byte[] idListRaw = StringUtils.convertHexToBytes(data);
        if (idListRaw != null) {
            int blen = idListRaw.length;
            for (int i = 0; i < blen; i++) {
                // Bits 0..7 of each byte are read, so bit b gives id i*8+b. For example,
                // byte 0 = 0x05 gives ids 0 and 2.
                for (int move = 0; move < 8; ++move) {
                    int idValue = (idListRaw[i] >> move) & 0x01;
                    if (idValue == 1) {
                        idList.add(i * 8 + move);
                    }
                }
            }
        }
        return idList;
    }

    private void requestImages() {
        // Resets the counter and buffer so each new image starts empty.
        posFpImg.setLength(0);
        fpCount = 0;
        String[] fpImg = new String[imageCount];
        for (int i = 0; i < imageCount; i++) {
            String bufferId = toHexByte(i);
            fpImg[i] = wrapCommand(bufferId);
        }
        // All imageCount requests, with indexes 00 to 27 hex for 40, go out in one type-1 task, so
        // each reply lands in a 2350-byte buffer.
        postCommands(fpImg, 1);
    }

    /**
     * Builds the 0a 02 frame and logs it.
     */
    private String buildUploadImageCommand() {
        String cmd_UploadImage = buildCommand(toHexByte(10) + "02");
        LogUtils.d(TAG, "mPosFingerprintUploadImg:" + cmd_UploadImage);
        return cmd_UploadImage;
    }

    /**
     * Returns the byte count from the buffer start to the end of the last packet. The length field
     * sits at hex offset index+14, so start/2 is its byte offset; add 2 for the field itself, then
     * len. A packet at offset 0 with len 3 gives 7 + 2 + 3 = 12 bytes. Returns 0 when no header is
     * found.
     */
    private int findPacketLength(byte[] bytes) {
        int mDecLength = 0;
        String result = StringUtils.convertBytesToHex(bytes);
        if (result.contains("ef01ffffffff")) {
            int index = result.lastIndexOf("ef01ffffffff");
            int start = index + 14;
            int end = index + 18;
            String lenHex = result.substring(start, end);
            int len = Integer.parseInt(lenHex, 16);
            mDecLength = start / 2 + 2 + len;
        }
        return mDecLength;
    }

    /**
     * Sends each frame and waits for its reply in turn. Every 0x0A packet is decoded by
     * handleResponse; for other codes only the reply to the last frame is decoded, so earlier
     * replies in a batch are read and dropped. The result starts at code 25 and is returned as is
     * if commands is empty. On an exception, the error is logged and the last Result assigned is
     * returned.
     */
    Result runCommands(String[] commands, int type) {
        Result result = new Result(25, (byte[]) null);
        StringBuffer buffer = new StringBuffer();
        int iRet;
        byte[] recvBuffer = null;
        byte functionCode = 0;
        int loopCount = 0;
        try {
            // Type 1 needs room for a 2304-byte image block plus framing. Type 0 takes a short
            // status reply. Any other type gets 500 bytes, which are trimmed afterwards.
            if (type == 1) { // Image packets
                recvBuffer = new byte[2350];
            }else {
                if (type == 0) {
                    recvBuffer = new byte[20];
                } else {
                    recvBuffer = new byte[500];
                }
            }
            for (String command : commands) {
                loopCount++;
                LogUtils.d(TAG, "Fingerprint send cmd => " + command);
                byte[] sendData = StringUtils.convertHexToBytes(command);
                if (loopCount == 1) {
                    // Byte 9 is the first data byte, after the 2 header, 4 address, 1 pid and 2
                    // length bytes. It is read only from the first frame.
                    functionCode = sendData[9];
                    if (functionCode == ((byte) 0x73)) {
                        tmpId = sendData[12];
                        times = sendData[11];
                    }
                    if (functionCode == ((byte) 0x74)) {
                        tmpId = sendData[10];
                    }
                }

                iRet = sendRaw(sendData, sendData.length);
                LogUtils.d(TAG, "Fingerprint send iRet = " + iRet);
                // Cleared on each pass, so only the reply to the current frame is kept.
                buffer.setLength(0);
                iRet = recvRaw(recvBuffer, recvBuffer.length, timeoutSeconds * 1000);
                LogUtils.d(TAG, "Fingerprint recv iRet[" + loopCount + "] = " + iRet);
                LogUtils.d(TAG, "Fingerprint recv <= " + StringUtils.convertBytesToHex(recvBuffer));
                if (iRet > 0) {
                    // The full buffer is copied, except in the 500-byte case, which
                    // findPacketLength trims to the packet.
                    int length = recvBuffer.length;
                    if (length == 500) {
                        length = findPacketLength(recvBuffer);
                    }
                    byte[] data = new byte[length];
                    System.arraycopy(recvBuffer, 0, data, 0, length);
                    buffer.append(StringUtils.convertBytesToHex(data));
                }
                String response;
                // Each image packet is handled as it arrives so handleResponse can count it.
                if (functionCode == 0x0A) {
                    response = buffer.toString();
                } else if (loopCount == commands.length) {
                    response = buffer.toString();
                } else {
                    continue;
                }
                result = handleResponse(iRet, functionCode, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Send data fail: " + e.getMessage());
        }
        return result;
    }

    /**
     * A negative receive result is returned as is. Otherwise the confirm byte at hex 18 to 19 is
     * the code, and 1 stands for a reply of 22 hex chars or fewer, including an empty one.
     */
    private int parseResultCode(int len, String recv) {
        if (len < 0) {
            return len;
        } else {
            if (recv != null && recv.length() > 22) {
                String authResult = recv.substring(18, 20);
                return Integer.parseInt(authResult, 16);
            } else {
                return 1;
            }
        }
    }

    /**
     * Decodes one reply by the function code of its request. Codes not listed return Result(25).
     */
    private Result handleResponse(int len, byte functionCode, String recv) {
        Result result = new Result(25);
        List<Integer> userList = new ArrayList<>();
        byte[] imageFeature = new byte[0];
        switch (functionCode) {
            case 0x0A: { // One image packet; the image is complete after imageCount packets
                fpCount += 1;
                // Keeps hex 18 to 4625, the 2304 bytes after the 9-byte header. With imageCount 40
                // this makes a 92160-byte image.
                String packageContent = recv.substring(18, 4626);
                LogUtils.d(TAG, "fpCount: " + fpCount);
                // Only the packet that brings fpCount to imageCount returns Result(0) and
                // notifies. Earlier packets return 25, but runCommands keeps only the last Result.
                if (fpCount == imageCount) {
                    posFpImg.append(packageContent);
                    byte[] posFpImgByte = StringUtils.convertHexToBytes(posFpImg.toString());
                    result = new Result(0, posFpImgByte);
                    notifyImageComplete(0, posFpImgByte);
                } else {
                    posFpImg.append(packageContent);
                }
                break;
            }
            case 0x1E: {
                int code = parseResultCode(len, recv);
                userList = parseIdList(recv);
                result = new Result(code, userList);
                break;
            }
            case 0x62: {
                int code = parseResultCode(len, recv);
                // extractResponseData keeps the confirm byte, so the feature bytes begin with the
                // code.
                imageFeature = StringUtils.convertHexToBytes(extractResponseData(recv));
                result = new Result(code, imageFeature);
                notifyIsoFeature(code, imageFeature);
                break;
            }
            case 0x64: {
                int code = parseResultCode(len, recv);
                int searchID = parseDataArg(recv);
                result = new Result(code, -1, searchID, imageFeature);
                notifyAuthResult(result);
                break;
            }
            case 0x65:
            case 0x75:
            case 0x7C: {
                // Overwrites tmpId with the first 16-bit field, or -1 for a short reply. It is
                // sent with the second field to notifyAuthResult.
                tmpId = parseLengthArg(recv);
                int code = parseResultCode(len, recv);
                result = new Result(code, tmpId, parseCommandArg2(recv), imageFeature);
                notifyAuthResult(result);
                break;
            }
            case 0x71: {
                int code = parseResultCode(len, recv);
                if (code == 0) {
                    // Success queues the image upload as a new task on mExecutor, so it runs after
                    // this task rather than inside it.
                    requestImages();
                } else {
                    notifyImageComplete(code, null);
                }
                result = new Result(code);
                break;
            }
            case 0x72: {
                int code = parseResultCode(len, recv);
                imageFeature = StringUtils.convertHexToBytes(extractResponseData(recv));
                result = new Result(code, imageFeature);
                notifyImageFeature(code, imageFeature);
                break;
            }
            case 0x73: {
                int code = parseResultCode(len, recv);
                // Reports 3 minus the byte captured as times, so bufferId 1 in sendEnrollStep
                // gives 2.
                result = new Result(code, tmpId, 3 - times, imageFeature);
                notifyEnrollmentProgress(tmpId, 3 - times, code);
                break;
            }
            case 0x74: {
                int code = parseResultCode(len, recv);
                // tmpId here is the tplId sent in the request.
                result = new Result(code, tmpId, parseDataArg(recv), imageFeature);
                notifyAuthResult(result);
                break;
            }
            case 0x76: {
                int code = parseResultCode(len, recv);
                // The count is the 16-bit field after the confirm byte, or 0 if the reply is
                // short.
                int index = parseCommandArg(recv);
                result = new Result(code, index, -1, imageFeature);
                break;
            }
            case 0x78: {
                int code = parseResultCode(len, recv);
                result = new Result(code);
                break;
            }
            case 0x77:
            case 0x79: {
                int code = parseResultCode(len, recv);
                result = new Result(code);
                break;
            }
            case 0x7B: {
                int code = parseResultCode(len, recv);
                // The 16-bit field after the confirm byte, or 0 if the reply is short, is passed
                // on as matchScore.
                int matchScore = parseDataArg(recv);
                result = new Result(code, -1, matchScore, imageFeature);
                notifyAuthResult(result);
                break;
            }
        }
        return result;
    }


    //===============================Receive Event=================================

    private void notifyEnrollmentProgress(final int figerID, final int timeout, final int retcode) {
        if (listener != null) {
            listener.onEnrollmentProgress(figerID, timeout, retcode);
        }
    }

    protected void notifyImageComplete(final int retCode, final byte[] imageData) {
        if (listener != null) {
            listener.onGetImageComplete(retCode, imageData);
        }
    }

    protected void notifyImageFeature(final int retCode, final byte[] imageTemplate) {
        if (listener != null) {
            listener.onGetImageFeature(retCode, imageTemplate);
        }
    }

    protected void notifyIsoFeature(final int retCode, final byte[] imageTemplate) {
        if (listener != null) {
            listener.onGetImageISOFeature(retCode, imageTemplate);
        }
    }

    /**
     * Sends arg1 and arg2 on error 0, otherwise the error alone.
     */
    protected void notifyAuthResult(final Result result) {
        if (listener != null) {
            if (result.error == 0) {
                listener.onAuthenticationSucceeded(result.arg1, result.arg2);
            }else{
                listener.onAuthenticationFailed(result.error);
            }
        }

    }

    int openDevice() {
        // Z91 hardware opens the module by device path; other models use the default open.
        if (PowerHelper.isZ91()) {
            return posJni.sdkFingerOpenNew("/dev/arafp0");
        }
        return posJni.sdkFingerOpen();
    }

    int sendRaw(final byte[] buffer, final int length) {
        return posJni.sdkFingerSend(buffer, length);
    }

    int recvRaw(final byte[] buffer, final int size, final int timeout) {
        // timeout receives timeoutSeconds * 1000 from runCommands.
        return posJni.sdkFingerRecv(buffer, size, timeout);
    }

    int closeDevice() {
        return posJni.sdkFingerClose();
    }

}
