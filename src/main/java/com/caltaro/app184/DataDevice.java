/*
 * Decodes a raw byte dump read from an NFC data logger into display strings and keeps them, with
 * other app-wide state, in the Android Application object. setDispValue is the entry point: bytes
 * 5 to 8 decide whether the dump is parsed, byte 5 sets the device kind, and then header fields
 * plus the shock, humidity and temperature channel parsers fill fixed slots of the 300-entry
 * DispValue array. The many getters read those slots back, and sendEmailText joins them with the
 * getTitle labels into a plain-text report, so setDispValue must run before any getter returns
 * meaningful text. The conversion helpers at the end decode little-endian counters, dates, time
 * zones, units and code bytes for all parsers.
 */
package com.caltaro.app184;

import android.app.Application;
import android.nfc.Tag;

/**
 * Subclasses Application, so Android creates one instance per process, and channelDirection reads
 * its localized strings through the application context. All state lives in plain instance fields
 * with no synchronization.
 */
public class DataDevice extends Application {

    /**
     * Stored and returned unchanged; no other method in this class reads it.
     */
    private String refreshTag = "";
    /**
     * Device kind set by setDeviceN: "T", "H", "G" or "error", and null until the first call.
     * setDispValue, getChannelA, getLastValue and the report compare it with == against literals,
     * which matches only because setDeviceN stores those same interned literals.
     */
    private String deviceN = null;

    /**
     * Display slots written by the parsers and read by the getters. 0 to 14 hold the device
     * header, 25 to 35 shock since record start, 36 to 90 temperature, 91 to 114 humidity, and the
     * statistics since the last time mark mostly sit 100 higher (125 to 136, 137 to 190, 191 to
     * 211). Each alarm channel uses nine slots in the same order: channel name, direction, total
     * time, violations, longest time, status, limit, alarm type, allowed time.
     */
    private String[] DispValue= new String[300];
    /**
     * Empty text written into slots that should show nothing; dash is appended twice in the
     * parsers to build the "--" placeholder.
     */
    private String blank = "";
    private String dash = "-";
    /**
     * Extra shift added to most byte positions read by the parsers; at 0 the positions equal the
     * numbers in the parser comments. Positions 1, 5 to 10, 23, 24 and 113 are read without it.
     */
    int addAddress = 0;
    /**
     * Result of the last getNFC_enable call; starts true, so ifNFC_enable reports an enabled
     * device before any dump has been checked.
     */
    private boolean nfcEnable = true;
    private boolean ifRefresh = false;
    /**
     * Defaults to 1 and is only stored and returned here.
     */
    private int tipType = 1;
    private Tag currentTag;
    /**
     * Whatever setMemorySize stores here is replaced by getMemorySize before it is returned.
     */
    private String memorySize;
    private boolean basedOnTwoBytesAddress;
    /**
     * Result of the most recent ifFF scan, false until the first one.
     */
    private boolean ff;
    /**
     * Hex dump text built by setAllValueForTest; it only grows, because each call appends to it.
     */
    private String allValue4Test = "";
    /**
     * Timestamp text printed at the top of the email report; set by setCurrentDate.
     */
    private String currDateAndTime = "";
    /**
     * set Tip information Type
     *
     * */
    public void setTipType(int tip) {
        tipType = tip;
    }

    public int getTipType() {
        return tipType;
    }
    /*
    *
    *refresh flag
    *
    * */
    public void setIfRefresh(boolean refresh){
        ifRefresh = refresh;
    }

    public boolean getIfRefresh(){
        return ifRefresh;
    }
    /*
    *
    *set the refresh tag
    *
    * */
    public void setRefreshTag(String tag){
        refreshTag = tag;
    }

    public String getRefreshTag(){
        return refreshTag;
    }
    /*
    *
    *current NFC tag
    *
    * */
    public void setCurrentTag(Tag currentTag) {
        // Keeps the reference to the Tag object as passed in, not a copy.
        this.currentTag = currentTag;

    }

    public Tag getCurrentTag() {
        return currentTag;
    }

    public void setMemorySize(String memorySize) {
        this.memorySize = memorySize;
    }

    public String getMemorySize() {
        // Assigns the fixed value "01ff" before returning, so callers get that value whatever
        // setMemorySize stored.
        memorySize = "01ff";
        return memorySize;
    }

    public void setBasedOnTwoBytesAddress(boolean basedOnTwoBytesAddress) {
        this.basedOnTwoBytesAddress = basedOnTwoBytesAddress;
    }

    public boolean isBasedOnTwoBytesAddress() {
        return basedOnTwoBytesAddress;
    }

    /*
     * init DispValue[]
     *
     * */
    public void setDispValueNull() {
        // Sets all 300 slots to the empty string. Until this or cleanAll runs, slots that
        // setDispValue does not write stay null, and string concatenation in sendEmailText prints
        // such slots as "null".
        for(int i=0; i<300; i++){
            DispValue[i] = blank;
        }
    }

    /*
     * if contain ff data,return true, else return false
     *
     * @param byte[] databyte
     * @return boolean
     */
    public boolean ifFF(byte[] databyte){


        // Checks 115 four-byte groups starting at index 5 (5, 9, ..., 461) and stops at the first
        // group whose four bytes are all 0xFF. The last group reads index 464, so the array must
        // hold at least 465 bytes or an ArrayIndexOutOfBoundsException is thrown. The outcome is
        // also cached in ff for getFF.
        for(int i=5; i<462; i+=4){

            if(databyte[i] == ((byte)0xFF) && databyte[i+1] == ((byte)0xFF) &&
                    databyte[i+2] == ((byte)0xFF) && databyte[i+3]==((byte)0xFF) ){

                ff = true;
                return ff;
            }
        }
        ff = false;
        return ff;

    }

    /**
     * Returns the cached outcome of the last ifFF call without scanning again; false before any
     * scan.
     */
    public boolean getFF(){
        return ff;
    }

    /*
     *
     * set devices type, such as: H->humidity Device; T->TemperatureDevice; G->ShockDevice
     *
     * @param deviceT byte
     *
     * */
    public void setDeviceN(byte deviceT) {
        String mm;
        // Codes 1 to 4 all give "T", 5 gives "H" and 6 gives "G"; any other code gives "error",
        // which none of the channel branches in setDispValue matches.
        switch(deviceT){
            case 0x01:
                mm = "T";
                break;
            case 0x02:
                mm = "T";
                break;
            case 0x03:
                mm = "T";
                break;
            case 0x04:
                mm = "T";
                break;
            case 0x05:
                mm = "H";
                break;
            case 0x06:
                mm = "G";
                break;
            default: mm = "error";
        }
        deviceN = mm;
    }

    /**
     *
     * get current device type
     *
     * */
    public String getDeviceN(){
        // Null until setDispValue has parsed an enabled dump or setDeviceN was called directly.
        return deviceN;
    }

    /**
     * NFC is disabled if bytes 5~8 are all 0
     *
     * @param b5~b8 byte
     * @return true if NFC is enabled
     */
    public boolean getNFC_enable(byte b5, byte b6, byte b7, byte b8) {
        boolean rr;
        // Reported as disabled only when all four bytes are zero; for example bytes 0, 0, 1, 0
        // count as enabled. Each call also overwrites the shared nfcEnable flag.
        if(b5==0&&b6==0&&b7==0&&b8==0){
            rr=false;
            nfcEnable = rr;
        }else{
            rr=true;
            nfcEnable = rr;
        }
        return rr;
    }

    /**
     * Cached outcome of the last getNFC_enable call, made directly or through isNFCDisable or
     * setDispValue; true at startup.
     */
    public boolean ifNFC_enable() { return nfcEnable; }

    public boolean isChannelEnable(byte readVal) {
        // Any non-zero byte, negative values included, marks a channel as enabled.
        return readVal!=0;
    }

    /**
     * Channel Direct: 0->up;1->down
     * @param readVal byte
     * @return String
     */
    public String channelDirection(byte readVal) {
        String mm;
        // Codes other than 0 and 1 give an empty string. The channel parsers store this text in
        // the direction slots and then overwrite the since-start ones with an arrow or "-", while
        // the time-mark slots 129, 142, 152, 162, 172, 182, 192 and 207 keep it.
        if(readVal == 0x00) mm = getResources().getString(R.string.a_up_direct);
        else if(readVal == 0x01) mm = getResources().getString(R.string.a_lo_direct);
        else mm = "";
        return mm;
    }

    /**
     * returns the result of getNFC_enable for bytes 5~8
     * @param readValue byte[]
     * @return boolean
     */
    public boolean isNFCDisable(byte[] readValue) {
        // Returns true when any of bytes 5 to 8 is non-zero, exactly as getNFC_enable does, and
        // updates nfcEnable as that call does.
        return getNFC_enable(readValue[5],readValue[6],readValue[7],readValue[8]) == true;
    }

    /**
     * clean up all data information
     *
     * */
    public void cleanAll() {
        // Same effect as setDispValueNull: every slot becomes the empty string, so all getters
        // return blank text until the next setDispValue.
        for(int i=0; i<300; i++){
            DispValue[i] = blank;
        }
    }

    /**
     * set data information
     * @param readValue
     *
     * */
    public void setDispValue(byte[] readValue) {
        // Bytes 5 to 8 decide whether anything is parsed; if all four are zero, the else branch
        // blanks every slot. Byte 5 also serves as the device code, so it drives the sensor branch
        // at the end.
        if(getNFC_enable(readValue[5],readValue[6],readValue[7],readValue[8])){
            // Must run before the branch at the end, and getChannelA, getLastValue and the report
            // depend on the kind stored here.
            setDeviceN(readValue[5]);
            // StringBuilder.append(byte) writes the signed decimal, so a byte of 0x85 appears as
            // "-123".
            DispValue[0] = new StringBuilder().append(readValue[1]).toString();
            // Model name from byte 5, then two spaces and the firmware version decoded from bytes
            // 6 to 10.
            DispValue[1] = new StringBuilder().append(getDeviceType(readValue[5])).append("  ")
                    .append(getFirmwareVer(Helper.assignByteDataLangth(readValue, 6, 5))).toString();	//Device Type
            DispValue[2] = getSerialNumber(Helper.assignByteDataLangth(readValue, addAddress+13, 4));
            // The mode text is set before the date lines below, because they test it.
            DispValue[3] = getCurrentMode(readValue[addAddress+11]);
            DispValue[13] = getRemainingBat(Helper.assignByteDataLangth(readValue, addAddress+27, 2));//Remaining
            DispValue[36] = getTempUnit(readValue[addAddress+50]);
            DispValue[25] = getShockUnit(readValue[addAddress+52]);//Shock Unit
            DispValue[101] = getHumUnit(readValue[addAddress+51]); //Humidity unit
            DispValue[4] = getMinTime(Helper.assignByteDataLangth(readValue, addAddress+29, 2));//min interval
            DispValue[5] = new StringBuilder().append(getStartStopCondition(readValue[addAddress+31])).append("/")
                    .append(getStartStopCondition(readValue[addAddress+32])).toString();	//Stop/Start condition parameter

            // The mode tests compare references and match because getCurrentMode returns the same
            // string literals, so it must keep returning literals for them to work. RST and WAIT
            // show no start date, and REC and WAIT show no stop date. Start dates use mode 1,
            // which puts the time on a second line.
            if(DispValue[3] == "RST" || DispValue[3] == "WAIT") DispValue[6] = "--";	//if current mode is wait/reset, Start Date = "--"
            else DispValue[6] = getDateTime(Helper.assignByteDataLangth(readValue, addAddress+33, 7), 1);	//start date 33-39 byte
            if(DispValue[3] == "REC" || DispValue[3] == "WAIT") DispValue[7] = "--";
            else DispValue[7] = getDateTime(Helper.assignByteDataLangth(readValue, addAddress+41, 7), 0);	//offset 41 ~ 47 bytes
            // The time zone byte at offset 40 sits between the start date (33 to 39) and the stop
            // date (41 to 47).
            DispValue[8] = getTimeZone(readValue[addAddress+40]);
            DispValue[10] = getNumberof(Helper.assignByteDataLangth(readValue, addAddress+23, 2));//Number of Values
            DispValue[11] = getNumberof(Helper.assignByteDataLangth(readValue, addAddress+25, 2));	//Number of Events

            // A zero value count in raw bytes 23 and 24, the same bytes as Number of Values when
            // addAddress is 0, forces the record duration to "0". Otherwise bytes 21 and 22 are
            // decoded as a little-endian number, and the report appends "min" to it.
            if(readValue[23] == 0 && readValue[24] == 0) DispValue[9] = "0";
            else DispValue[9] = getRemainingBat(Helper.assignByteDataLangth(readValue,addAddress+21,2));//offset is 21,22	//Record duration
            // Calibration date from bytes 17 to 20, rendered as DD.MM.YYYY by getCalTime.
            DispValue[12] = getCalTime(Helper.assignByteDataLangth(readValue, addAddress+17, 4));//calibration time
            // Up to 60 bytes from offset 53, cut at the first zero byte by getMailStr.
            DispValue[14] = getMailStr(Helper.assignByteDataLangth(readValue, addAddress+53, 60));

            // T devices blank the shock and humidity slots for both periods, so readings left from
            // a device of another kind do not linger. The "error" kind matches no branch, which
            // leaves every channel slot as it was before the call.
            if(getDeviceN()=="T"){
                for(int i = 25; i <= 35; i++) DispValue[i] = blank;		//clean up shock information
                for(int i = 125; i <= 136; i++) DispValue[i] = blank;	//clean up shock information since time mark
                for(int i = 91; i <= 115; i++) DispValue[i] = blank;   //clean up humidity information
                for(int i = 191; i <= 215; i++) DispValue[i] = blank;	//clean up humidity information since time mark

                this.startTempChannelDis(readValue);
            }
            else if(getDeviceN()=="H"){

                // H devices have no shock sensor; their shock slots show "-" rather than blank,
                // and humidity is parsed before temperature.
                for(int i = 25; i <= 35; i++) DispValue[i] = dash;
                for(int i = 125; i <= 136; i++) DispValue[i] = dash;

                this.startHumChannelDis(readValue);
                this.startTempChannelDis(readValue);
            }
            else if(getDeviceN()=="G"){
                // G devices carry all three sensors, so every channel parser runs.
                this.ShockChannelDis(readValue);
                this.startHumChannelDis(readValue);
                this.startTempChannelDis(readValue);
            }
        }else
            for(int i=0; i<300; i++){
                DispValue[i] = blank;
            }
    }

    /**
     * for Shock Channel
     * @param readValue byte[]
     */
    public void ShockChannelDis(byte[] readValue) {

        // Shock values sit at four-byte steps: last value at 193 and maximum at 197 since record
        // start, 361 and 365 since the time mark. Slot 29 gets direction text here but is
        // overwritten by the enable test below, while slot 129 keeps it for getTmchannelNo8.
        DispValue[26] = Helper.byte2floatString(readValue,addAddress+193);//Shock
        DispValue[29] = channelDirection(readValue[addAddress+128]);
        DispValue[126] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+361)).append(getShockUnit(readValue[addAddress+52])).toString();
        DispValue[129] = channelDirection(readValue[addAddress+128]);
        // With no recorded values, both maxima show "--" instead of a value and timestamp.
        if(readValue[23] == 0 && readValue[24] == 0) {	//no records ,offset is 23,24 byte
            DispValue[27] = "--";
            DispValue[127] = "--";

        }else {
            // Each maximum is rendered as value, unit, two spaces and its timestamp in brackets.
            // Mode 0 keeps date and time on one line, and each timestamp sits 12 bytes after its
            // value (197 to 209, 365 to 377).
            DispValue[27] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+197)).append(getShockUnit(readValue[addAddress+52])).append("  [")	//offset is 197
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+209,7), 0)).append("]").toString();
            DispValue[127] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+365)).append(getShockUnit(readValue[addAddress+52])).append("  [")	//offset is 365
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+377,7), 0)).append("]").toString();

        }
        //Shock Channel is enabled, if value not 0.
        if(isChannelEnable(readValue[addAddress+120])){
            // Shock alarms are shown as single, with "--" for total time, longest time and the
            // allowed time in slot 136. Status is "0" or "1" from byte2string, and the violation
            // counter is a little-endian two-byte number at 287, or at 455 since the time mark.
            DispValue[29] = getAlarmDirect(readValue[addAddress+128]);
            DispValue[35] = "sin.";
            DispValue[136] = new StringBuilder().append(dash).append(dash).toString();
            DispValue[34] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+721)).append(getShockUnit(readValue[addAddress+52])).toString();
            DispValue[28] = getChannelNo(readValue[addAddress+285]);
            DispValue[33] = byte2string(readValue[addAddress+286]);	//if 0,STATUS is ok, else AL
            DispValue[31] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+287,2));//offset is 287
            DispValue[30] = new StringBuilder().append(dash).append(dash).toString();
            DispValue[32] = new StringBuilder().append(dash).append(dash).toString();

            DispValue[128] = getChannelNo(readValue[addAddress+453]);
            DispValue[133] = byte2string(readValue[addAddress+454]);	//if 0,STATUS is ok, else AL
            DispValue[131] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+455,2));//offset is 455
            DispValue[130] = new StringBuilder().append(dash).append(dash).toString();
            DispValue[132] = new StringBuilder().append(dash).append(dash).toString();

        }else {
            // Disabled shock channel: direction becomes a single "-" and every other alarm slot
            // "--" for both periods.
            DispValue[29] = "-";
            DispValue[35] = "--";
            DispValue[136] = "--";
            DispValue[34] = "--";
            DispValue[28] = "--";
            DispValue[33] = "--";
            DispValue[31] = "--";
            DispValue[30] = "--";
            DispValue[32] = "--";

            DispValue[128] = "--";
            DispValue[133] = "--";
            DispValue[131] = "--";
            DispValue[130] = "--";
            DispValue[132] = "--";

        }
    }

    /**
     * for Humidity Channel
     * @param readValue
     */
    public void startHumChannelDis(byte[] readValue) {
        // Humidity last values are at 161 (since start) and 329 (time mark), and the directions of
        // humidity 1 and 2 come from bytes 126 and 127.
        DispValue[102] = Helper.byte2floatString(readValue,addAddress+161);
        DispValue[92] = channelDirection(readValue[addAddress+126]);
        DispValue[107] = channelDirection(readValue[addAddress+127]);

        DispValue[202] = Helper.byte2floatString(readValue,addAddress+329);
        DispValue[192] = channelDirection(readValue[addAddress+126]);
        DispValue[207] = channelDirection(readValue[addAddress+127]);

        // No records: maximum, minimum and average show "--" for both periods.
        if(readValue[23] == 0 && readValue[24] == 0) {	//no records Maxi Min average
            DispValue[103] = "--";
            DispValue[104] = "--";
            DispValue[105] = "--";

            DispValue[203] = "--";
            DispValue[204] = "--";
            DispValue[205] = "--";

        }else {
            // Maximum and minimum are followed by their timestamps 12 and 16 bytes later (165 with
            // 177, 169 with 185), and the average at 173 has no timestamp. The time-mark block
            // repeats this layout 168 bytes further on (333, 337, 341).
            DispValue[103] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+165)).append(getHumUnit(readValue[addAddress+51])).append("  [")
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+177,7), 0)).append("]").toString();
            DispValue[104] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+169)).append(getHumUnit(readValue[addAddress+51])).append("  [")
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+185,7), 0)).append("]").toString();
            DispValue[105] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+173)).append(getHumUnit(readValue[addAddress+51])).toString();

            DispValue[203] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+333)).append(getHumUnit(readValue[addAddress+51])).append("  [")
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+345,7), 0)).append("]").toString();
            DispValue[204] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+337)).append(getHumUnit(readValue[addAddress+51])).append("  [")
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+353,7), 0)).append("]").toString();
            DispValue[205] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+341)).append(getHumUnit(readValue[addAddress+51])).toString();
        }

        //Start Hum1 is enabled, if value not 0.
        if(isChannelEnable(readValue[addAddress+118])){
            // The configuration of humidity 1 lies at 630 (alarm type), 655 (allowed time) and 657
            // (limit).
            DispValue[92] = getAlarmDirect(readValue[addAddress+126]);
            DispValue[98] = getAlarmType(readValue[addAddress+630]);
            DispValue[97] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+657)).append(getHumUnit(readValue[addAddress+51])).toString();

            // Only a cumulative alarm gets an allowed time and total and longest times; single or
            // unknown types set them to "--". The == test matches because getAlarmType returns the
            // literal "cum.".
            if(DispValue[98] == "cum."){
                DispValue[99] = new StringBuilder().append(getDuration(Helper.assignByteDataLangth(readValue,addAddress+655,2))).append("min").toString();
                // In WAIT mode the times read "0 min" instead of decoding the stored bytes.
                if(DispValue[3] == "WAIT"){
                    DispValue[93] = "0 min";
                    DispValue[95] = "0 min";
                    DispValue[193] = "0 min";
                    DispValue[195] = "0 min";

                }else{
                    // Times go through getMinTime, so 90 stored minutes show as "1.5 h", while 60
                    // or less stays in minutes.
                    DispValue[93] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+273,2));//offset is 273
                    DispValue[95] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+275,2));
                    DispValue[193] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+441,2));
                    DispValue[195] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+443,2));
                }
            }else{
                DispValue[99] = "--";
                DispValue[93] = "--";
                DispValue[95] = "--";
                DispValue[193] = "--";
                DispValue[195] = "--";
            }

            // Channel names come from the channel byte of each record (269 since start, 437 since
            // the time mark), not from the enable byte.
            DispValue[91] = getChannelNo(readValue[addAddress+269]);
            DispValue[191] = getChannelNo(readValue[addAddress+437]);
            // WAIT also shows "0" for status and violations. Otherwise status is "0" for a zero
            // byte and "1" for any other value, and violations are a two-byte count.
            if(DispValue[3] == "WAIT") {
                DispValue[96] = "0";
                DispValue[94] = "0";
                DispValue[196] = "0";
                DispValue[194] = "0";

            }else {
                DispValue[96] = byte2string(readValue[addAddress+270]);
                DispValue[94] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+271,2));//offset is 271
                DispValue[196] = byte2string(readValue[addAddress+438]);
                DispValue[194] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+439,2));//offset is 439

            }


        }else{
            // Disabled humidity 1: a single "-" for direction and "--" for every other slot, the
            // time-mark ones included.
            DispValue[92] = "-";
            DispValue[98] = "--";
            DispValue[99] = "--";
            DispValue[97] = "--";
            DispValue[91] = "--";
            DispValue[96] = "--";
            DispValue[94] = "--";
            DispValue[93] = "--";
            DispValue[95] = "--";

            DispValue[191] = "--";
            DispValue[196] = "--";
            DispValue[194] = "--";
            DispValue[193] = "--";
            DispValue[195] = "--";


        }
        //Start Hum2 is enabled, if value not 0.
        if(isChannelEnable(readValue[addAddress+119])){
            // Humidity 2 uses the same layout as humidity 1, shifted by 8 bytes in the record
            // areas (277 to 284, 445 to 452) and by 32 bytes in the configuration (662, 687, 689).
            DispValue[107] = getAlarmDirect(readValue[addAddress+127]);
            DispValue[113] = getAlarmType(readValue[addAddress+662]);
            DispValue[112] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+689)).append(getHumUnit(readValue[addAddress+51])).toString();

            // Same rule as humidity 1: only "cum." decodes the allowed, total and longest times,
            // and WAIT shows them as zero.
            if(DispValue[113] == "cum."){
                DispValue[114] = new StringBuilder().append(getDuration(Helper.assignByteDataLangth(readValue,addAddress+687,2))).append("min").toString();
                if(DispValue[3] == "WAIT"){
                    DispValue[108] = "0 min";
                    DispValue[110] = "0 min";
                    DispValue[208] = "0 min";
                    DispValue[210] = "0 min";
                }else{
                    DispValue[108] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+281,2));//offset is 281
                    DispValue[110] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+283,2));
                    DispValue[208] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+449,2));//offset is 449
                    DispValue[210] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+451,2));
                }
            }else{
                DispValue[114] = "--";
                DispValue[108] = "--";
                DispValue[110] = "--";
                DispValue[208] = "--";
                DispValue[210] = "--";
            }

            DispValue[106] = getChannelNo(readValue[addAddress+277]);
            DispValue[206] = getChannelNo(readValue[addAddress+445]);
            if(DispValue[3] == "WAIT") {
                DispValue[111] = "0";
                DispValue[109] = "0";
                DispValue[211] = "0";
                DispValue[209] = "0";
            }else {
                DispValue[111] = byte2string(readValue[addAddress+278]);
                DispValue[109] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+279,2));//offset is 279
                DispValue[211] = byte2string(readValue[addAddress+446]);
                DispValue[209] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+447,2));//offset is 447
            }

        }else {
            // Disabled humidity 2: "-" for direction and "--" elsewhere for both periods.
            DispValue[107] = "-";
            DispValue[113] = "--";
            DispValue[114] = "--";
            DispValue[112] = "--";
            DispValue[106] = "--";
            DispValue[111] = "--";
            DispValue[109] = "--";
            DispValue[108] = "--";
            DispValue[110] = "--";

            DispValue[206] = "--";
            DispValue[211] = "--";
            DispValue[209] = "--";
            DispValue[208] = "--";
            DispValue[210] = "--";


        }

    }

    /**
     * for Temperature Channel
     * @param readValue
     */
    public void startTempChannelDis(byte[] readValue) {
        // Temperature last values are at 129 and 297. Bytes 121 to 125 hold the directions of
        // temperature 1 to 4 and MKT, and the time-mark slots 142, 152, 162, 172 and 182 keep this
        // text, because the channel blocks below never overwrite them.
        DispValue[37] = Helper.byte2floatString(readValue,addAddress+129);//offset is 129
        DispValue[137] = Helper.byte2floatString(readValue,addAddress+297);//offset is 297

        DispValue[142] = channelDirection(readValue[addAddress+121]);	//offset is 121
        DispValue[152] = channelDirection(readValue[addAddress+122]);	//offset is 122
        DispValue[162] = channelDirection(readValue[addAddress+123]);	//offset is 123
        DispValue[172] = channelDirection(readValue[addAddress+124]);	//offset is 124
        DispValue[182] = channelDirection(readValue[addAddress+125]);

        // No records: maximum, minimum, average and MKT show "--" for both periods.
        if(readValue[23] == 0 && readValue[24] == 0) {	//no records ,offset is 23,24 byte
            DispValue[38] = "--";
            DispValue[39] = "--";
            DispValue[40] = "--";
            DispValue[90] = "--";

            DispValue[138] = "--";
            DispValue[139] = "--";
            DispValue[140] = "--";
            DispValue[190] = "--";

        }else {
            // Since record start: maximum at 133 with its timestamp at 145, minimum at 137 with
            // 153, average at 141 and MKT at 225. Since the time mark: maximum 301 with 313,
            // minimum 305 with 321, average 309 and MKT 393.
            DispValue[38] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+133)).append(getTempUnit(readValue[addAddress+50])).append("  [")	//offset is 133
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+145,7), 0)).append("]").toString();
            DispValue[39] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+137)).append(getTempUnit(readValue[addAddress+50])).append("  [")
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+153,7), 0)).append("]").toString();
            DispValue[40] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+141)).append(getTempUnit(readValue[addAddress+50])).toString();
            DispValue[90] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+225)).append(getTempUnit(readValue[addAddress+50])).toString();

            DispValue[138] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+301)).append(getTempUnit(readValue[addAddress+50])).append("  [")	//offset is 301
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+313,7), 0)).append("]").toString();
            DispValue[139] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+305)).append(getTempUnit(readValue[addAddress+50])).append("  [")
                    .append(getDateTime(Helper.assignByteDataLangth(readValue,addAddress+321,7), 0)).append("]").toString();
            DispValue[190] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+393)).append(getTempUnit(readValue[addAddress+50])).toString();
            DispValue[140] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+309)).append(getTempUnit(readValue[addAddress+50])).toString();

        }

        //Start Temp1 is enabled, if value not 0.
        if(isChannelEnable(readValue[113])){
            // Temperature 1 configuration: alarm type at 470, allowed time at 495, limit at 497.
            // Temperature 2 to 4 use 502/527/529, 534/559/561 and 566/591/593. MKT has only a
            // limit, at 625.
            DispValue[42] = getAlarmDirect(readValue[addAddress+121]);//offset is 121
            // The limit text gets the temperature unit from byte 50 appended.
            DispValue[47] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+497)).append(getTempUnit(readValue[addAddress+50])).toString();
            DispValue[48] = getAlarmType(readValue[addAddress+470]);//offset is 470
            // Cumulative alarms need the allowed time and the total and longest out-of-limit
            // times; any other type leaves those slots at "--".
            if(DispValue[48] == "cum."){
                DispValue[49] = new StringBuilder().append(getDuration(Helper.assignByteDataLangth(readValue,addAddress+495,2))).append("min").toString(); //offset is 495
                if(DispValue[3] == "WAIT"){
                    DispValue[43] = "0 min";
                    DispValue[45] = "0 min";
                    DispValue[143] = "0 min";
                    DispValue[145] = "0 min";

                }else{
                    // Total and longest times are two-byte values at 233 and 235 since start, 401
                    // and 403 since the time mark, and getMinTime formats them.
                    DispValue[43] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+233,2));//offset is 233
                    DispValue[45] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+235,2));//offset is 235
                    DispValue[143] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+401,2));//offset is 401
                    DispValue[145] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+403,2));//offset is 403
                }
            }else{
                DispValue[49] = "--";
                DispValue[43] = "--";
                DispValue[45] = "--";
                DispValue[143] = "--";
                DispValue[145] = "--";
            }

            // Each temperature record is 8 bytes: channel, status, two-byte violations, two-byte
            // total time and two-byte longest time. Temperature 1 starts at 229, and its time-mark
            // copy at 397, 168 bytes later.
            DispValue[41] = getChannelNo(readValue[addAddress+229]);//offset is 229
            DispValue[141] = getChannelNo(readValue[addAddress+397]);
            if(DispValue[3] == "WAIT"){
                DispValue[46] = "0";
                DispValue[44] = "0";
                DispValue[146] = "0";
                DispValue[144] = "0";
            }else {
                DispValue[46] = byte2string(readValue[addAddress+230]);
                DispValue[44] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+231,2));//offset is 231
                DispValue[146] = byte2string(readValue[addAddress+398]);
                DispValue[144] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+399,2));//offset is 399
            }


        }else{
            // Disabled temperature 1: "-" for direction and "--" for the alarm slots of both
            // periods; the time-mark direction slot 142 keeps its channelDirection text.
            DispValue[42] = "-";
            DispValue[47] = "--";
            DispValue[48] = "--";
            DispValue[49] = "--";
            DispValue[41] = "--";
            DispValue[46] = "--";
            DispValue[44] = "--";
            DispValue[43] = "--";
            DispValue[45] = "--";

            DispValue[47] = "--";
            DispValue[141] = "--";
            DispValue[146] = "--";
            DispValue[144] = "--";
            DispValue[143] = "--";
            DispValue[145] = "--";

        }

        //Start Temp2 is enabled, if value not 0.
        if(isChannelEnable(readValue[addAddress+114])){
            // Temperature 2 follows temperature 1 by 8 bytes in both record areas (237 and 405)
            // and by 32 bytes in the configuration area.
            DispValue[52] = getAlarmDirect(readValue[addAddress+122]);//offset is 122
            DispValue[57] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+529)).append(getTempUnit(readValue[addAddress+50])).toString();
            DispValue[58] = getAlarmType(readValue[addAddress+502]);//offset is 502
            if(DispValue[58] == "cum."){
                DispValue[59] = new StringBuilder().append(getDuration(Helper.assignByteDataLangth(readValue,addAddress+527,2))).append("min").toString();//offset is 527
                if(DispValue[3] == "WAIT"){
                    DispValue[53] = "0 min";
                    DispValue[55] = "0 min";
                    DispValue[153] = "0 min";
                    DispValue[155] = "0 min";

                }else{
                    DispValue[53] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+241,2));//offset is 241
                    DispValue[55] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+243,2));//offset is 243
                    DispValue[153] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+409,2));//offset is 409
                    DispValue[155] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+411,2));//offset is 411
                }
            }else{
                DispValue[59] = "--";
                DispValue[53] = "--";
                DispValue[55] = "--";
                DispValue[153] = "--";
                DispValue[155] = "--";
            }

            DispValue[51] = getChannelNo(readValue[addAddress+237]);//offset is 237
            DispValue[151] = getChannelNo(readValue[addAddress+405]);
            if(DispValue[3] == "WAIT"){
                DispValue[56] = "0";
                DispValue[54] = "0";
                DispValue[156] = "0";
                DispValue[154] = "0";
            }else {
                DispValue[56] = byte2string(readValue[addAddress+238]);	//if 0,STATUS is ok, else AL
                DispValue[54] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+239,2));//offset is 239	//Violation
                DispValue[156] = byte2string(readValue[addAddress+406]);	//if 0,STATUS is ok, else AL
                DispValue[154] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+407,2));//offset is 407	//Violation
            }


        }else{
            // Disabled temperature 2: "-" for direction and "--" for every other slot of both
            // periods.
            DispValue[52] = "-";
            DispValue[57] = "--";
            DispValue[58] = "--";
            DispValue[59] = "--";
            DispValue[51] = "--";
            DispValue[56] = "--";
            DispValue[54] = "--";
            DispValue[53] = "--";
            DispValue[55] = "--";

            DispValue[151] = "--";
            DispValue[156] = "--";
            DispValue[154] = "--";
            DispValue[153] = "--";
            DispValue[155] = "--";

        }

        //Start Temp3 is enabled, if value not 0.
        if(isChannelEnable(readValue[addAddress+115])){
            // Temperature 3 reads its records at 245 and 413, 16 bytes past temperature 1.
            DispValue[62] = getAlarmDirect(readValue[addAddress+123]);//offset is 123
            DispValue[68] = getAlarmType(readValue[addAddress+534]);//offset is 534
            DispValue[67] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+561)).append(getTempUnit(readValue[addAddress+50])).toString();
            if(DispValue[68] == "cum."){
                DispValue[69] = new StringBuilder().append(getDuration(Helper.assignByteDataLangth(readValue,addAddress+559,2))).append("min").toString();//offset is 559//Alarm Duration
                if(DispValue[3] == "WAIT"){
                    DispValue[63] = "0 min";
                    DispValue[65] = "0 min";
                    DispValue[163] = "0 min";
                    DispValue[165] = "0 min";

                }else {
                    DispValue[63] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+249,2));//offset is 249	//Total Time
                    DispValue[65] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+251,2));//offset is 251	//Longest Time
                    DispValue[163] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+417,2));
                    DispValue[165] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+419,2));
                }
            }else{
                DispValue[69] = "--";
                DispValue[63] = "--";
                DispValue[65] = "--";
                DispValue[163] = "--";
                DispValue[165] = "--";
            }

            DispValue[61] = getChannelNo(readValue[addAddress+245]);//offset is 245
            DispValue[161] = getChannelNo(readValue[addAddress+413]);
            if(DispValue[3] == "WAIT"){
                DispValue[66] = "0";
                DispValue[64] = "0";
                DispValue[166] = "0";
                DispValue[164] = "0";
            }else {
                DispValue[66] = byte2string(readValue[addAddress+246]);	//if 0,STATUS is ok, else AL	//Status
                DispValue[64] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+247,2));//offset is 247	//Violation
                DispValue[166] = byte2string(readValue[addAddress+414]);	//if 0,STATUS is ok, else AL	//Status
                DispValue[164] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+415,2));//offset is 415	//Violation
            }

        }else{
            // Disabled temperature 3, filled the same way as the other disabled channels.
            DispValue[62] = "-";
            DispValue[68] = "--";
            DispValue[69] = "--";
            DispValue[67] = "--";
            DispValue[61] = "--";
            DispValue[66] = "--";
            DispValue[64] = "--";
            DispValue[63] = "--";
            DispValue[65] = "--";

            DispValue[161] = "--";
            DispValue[166] = "--";
            DispValue[164] = "--";
            DispValue[163] = "--";
            DispValue[165] = "--";

        }

        //Start Temp4 is enabled, if value not 0.
        if(isChannelEnable(readValue[addAddress+116])){
            // Temperature 4 reads its records at 253 and 421, the last 8-byte step before MKT.
            DispValue[72] = getAlarmDirect(readValue[addAddress+124]);//offset is 124
            DispValue[78] = getAlarmType(readValue[addAddress+566]);//offset is 566
            DispValue[77] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+593)).append(getTempUnit(readValue[addAddress+50])).toString();
            if(DispValue[78] == "cum."){
                DispValue[79] = new StringBuilder().append(getDuration(Helper.assignByteDataLangth(readValue,addAddress+591,2))).append("min").toString();//offset is 591
                if(DispValue[3] == "WAIT"){
                    DispValue[73] = "0 min";
                    DispValue[75] = "0 min";
                    DispValue[173] = "0 min";
                    DispValue[175] = "0 min";

                }else{
                    DispValue[73] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+257,2));//offset is 257	//Total Time
                    DispValue[75] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+259,2));//offset is 259	//Longest Time
                    DispValue[173] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+425,2));
                    DispValue[175] = getMinTime(Helper.assignByteDataLangth(readValue,addAddress+427,2));
                }
            }else{
                DispValue[79] = "--";
                DispValue[73] = "--";
                DispValue[75] = "--";
                DispValue[173] = "--";
                DispValue[175] = "--";
            }

            DispValue[71] = getChannelNo(readValue[addAddress+253]);//Channel
            DispValue[171] = getChannelNo(readValue[addAddress+421]);
            if(DispValue[3] == "WAIT") {
                DispValue[76] = "0";	//Status
                DispValue[74] = "0";	//Violation
                DispValue[176] = "0";	//Status
                DispValue[174] = "0";	//Violation
            }else {
                DispValue[76] = byte2string(readValue[addAddress+254]);	//if 0,STATUS is ok, else AL //Status
                DispValue[74] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+255,2));//offset is 255	//Violation
                DispValue[176] = byte2string(readValue[addAddress+422]);	//if 0,STATUS is ok, else AL //Status
                DispValue[174] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+423,2));//offset is 423	//Violation
            }


        }else{
            // Disabled temperature 4, filled the same way as the other disabled channels.
            DispValue[72] = "-";
            DispValue[78] = "--";
            DispValue[79] = "--";
            DispValue[77] = "--";
            DispValue[71] = "--";
            DispValue[76] = "--";
            DispValue[74] = "--";
            DispValue[73] = "--";
            DispValue[75] = "--";

            DispValue[171] = "--";
            DispValue[176] = "--";
            DispValue[174] = "--";
            DispValue[173] = "--";
            DispValue[175] = "--";

        }

        //Start MKT is enabled, if value not 0.
        if(isChannelEnable(readValue[addAddress+117])){
            // MKT has no alarm type, allowed time, total time or longest time, so those slots hold
            // "--". Only direction, limit, channel, status and violations are decoded, from the
            // records at 261 and 429.
            DispValue[82] = getAlarmDirect(readValue[addAddress+125]);//offset is 125
            DispValue[88] = new StringBuilder().append(dash).append(dash).toString();
            DispValue[89] = new StringBuilder().append(dash).append(dash).toString();
            DispValue[87] = new StringBuilder().append(Helper.byte2floatString(readValue,addAddress+625)).append(getTempUnit(readValue[addAddress+50])).toString();

            DispValue[81] = getChannelNo(readValue[addAddress+261]);//Channel
            DispValue[86] = byte2string(readValue[addAddress+262]);	//if 0,STATUS is ok, else AL
            DispValue[84] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+263,2));//offset is 263		//Violation
            DispValue[83] = new StringBuilder().append(dash).append(dash).toString();
            DispValue[85] = new StringBuilder().append(dash).append(dash).toString();

            DispValue[181] = getChannelNo(readValue[addAddress+429]);//Channel
            DispValue[186] = byte2string(readValue[addAddress+430]);	//if 0,STATUS is ok, else AL
            DispValue[184] = getNumberof(Helper.assignByteDataLangth(readValue,addAddress+431,2));//offset is 431		//Violation
            DispValue[183] = new StringBuilder().append(dash).append(dash).toString();
            DispValue[185] = new StringBuilder().append(dash).append(dash).toString();

        }else {

            // Disabled MKT: "-" for direction and "--" for all other slots.
            DispValue[82] = "-";
            DispValue[88] = "--";
            DispValue[89] = "--";
            DispValue[87] = "--";
            DispValue[81] = "--";
            DispValue[86] = "--";
            DispValue[84] = "--";
            DispValue[83] = "--";
            DispValue[85] = "--";

            DispValue[181] = "--";
            DispValue[186] = "--";
            DispValue[184] = "--";
            DispValue[183] = "--";
            DispValue[185] = "--";
        }
    }

    /**
     * return the channels of the current device
     * @return String
     */
    public String getChannelA(){
        // Returns "Temp.", "Temp./Hum." or "Temp./Hum./Shock" for T, H and G. A null or "error"
        // kind gives an empty string; the reference tests do not throw on null.
        return getDeviceN()=="T"?"Temp.":(getDeviceN()=="H"?"Temp./Hum.":(getDeviceN()=="G"?"Temp./Hum./Shock":""));
    }

    public String getOverViewShowDevice(){
        // Device byte 1 as signed decimal text, set in setDispValue.
        return DispValue[0];
    }

    /**
     * @return device type and firmware version
     */
    public String getDT(){
        // Model name and firmware version joined by two spaces, or blank for an unknown model
        // code.
        return DispValue[1];
    }

    /**
     * @return serial number
     */
    public String getSN(){
        return DispValue[2];
    }

    /**
     * @return current mode
     */
    public String getCM(){
        // One of RST, SLEEP, WAIT, REC, END or blank; the parsers compare this slot to pick their
        // WAIT and date rules.
        return DispValue[3];
    }

    /**
     * @return measurement interval
     */
    public String getMI(){
        // Measurement interval from bytes 29 and 30, in minutes or hours as chosen by getMinTime.
        return DispValue[4];
    }

    /**
     * @return start/stop  condition parameter
     */
    public String getSS(){
        // Start and stop conditions joined by "/", for example "Button/TIME", with "--" for
        // unknown codes.
        return DispValue[5];
    }


    /**
     * @return start date and time zone
     */
    public String getStD(){
        // Joins slot 6 and slot 8 with ", "; when the start date is "--", the result reads "--, "
        // followed by the time zone.
        return new StringBuilder().append(DispValue[6]).append(", ").append(DispValue[8]).toString();
    }

    /**
     * @return stop date
     */
    public String getSpD(){
        // Stop date on one line, or "--" in REC and WAIT modes.
        return DispValue[7];
    }

    /**
     * @return Time Zone
     */
    public String getTZ(){
        return DispValue[8];
    }

    public String getRD(){
        // Record duration as a plain number, or "0" without records; sendEmailText appends "min".
        return DispValue[9];
    }

    public String getNV(){
        // Number of values as decimal text from the little-endian pair at 23 and 24.
        return DispValue[10];
    }

    public String getNE(){
        // Number of events from the little-endian pair at 25 and 26.
        return DispValue[11];
    }

    public String getCD(){
        return DispValue[12];
    }

    public String getRB(){
        // Remaining battery as a plain number; the report appends "d".
        return DispValue[13];
    }

    public String getEA(){
        // Text decoded by getMailStr from up to 60 bytes at offset 53.
        return DispValue[14];
    }


    /**
     * @return Temperature Unit(°C)
     */
    public String getTempUnit(){
        // Unit text from byte 50; two spaces for codes other than 0 and 1.
        return DispValue[36];
    }

    /**
     * @return Humidity Unit(%)
     */
    public String getHumUnit(){
        return DispValue[101];
    }

    /**
     * @return Shock Unit(m/s²)
     */
    public String getShockUnit(){
        // Shock unit text; blank for T devices and "-" for H devices, because setDispValue fills
        // these slots that way.
        return DispValue[25];
    }

    /**
     * @return Temperature Title
     */
    public String getTempTitle(){
        // Builds a title such as "Temperature(°C)" from slot 36; before any fill the slot is null
        // and the text becomes "Temperature(null)".
        return new StringBuilder().append("Temperature(").append(DispValue[36]).append(")").toString();
    }

    /**
     * @return Humidity Title(%)
     */
    public String getHumTitle(){
        return new StringBuilder().append("Humidity(").append(DispValue[101]).append(")").toString();
    }

    /**
     * @return Shock Title(m/s²)
     */
    public String getShockTitle(){
        return new StringBuilder().append("Acceleration(").append(DispValue[25]).append(")").toString();
    }

    /*======================================START====================================================*/
    /**
     * return current readed channel last information
     * @return String channel info
     */
    public String getLastValue(){
        // Joins each sensor's last value and unit with "/": T gives temperature only, H adds
        // humidity and G adds shock. Any other kind gives an empty string.
        return getDeviceN()=="T"?new StringBuilder().append(DispValue[37]).append(DispValue[36]).toString():
                (getDeviceN()=="H"?new StringBuilder().append(DispValue[37]).append(DispValue[36]).append("/").append(DispValue[102]).append(DispValue[101]).toString()
                        :(getDeviceN()=="G"?new StringBuilder().append(DispValue[37]).append(DispValue[36]).append("/").append(DispValue[102]).append(DispValue[101]).append("/")
                        .append(DispValue[26]).append(DispValue[25]).toString():""));
    }

    /**
     * @return Start Temp Last Value
     */
    public String getStartTempLV(){
        // Last temperature as a number without unit; callers append getTempUnit.
        return DispValue[37];
    }

    /**
     * return start temperature verbose
     * @return String start temperature detials
     */
    public String getStartTempMaxT(){
        // Value, unit and bracketed timestamp, or "--" when no values are recorded.
        return DispValue[38];
    }

    public String getStartTempMinT(){
        return DispValue[39];
    }

    public String getStartTempMKT(){
        // MKT since record start, decoded at offset 225 with the unit appended, or "--" without
        // records.
        return DispValue[90];
    }

    public String getStartTempAvg(){
        // Average since record start with unit, with no timestamp.
        return DispValue[40];
    }

    /**
     * return start Humidity verbose
     * @return String Humidity information
     */
    public String getStartHumLV(){
        // Last humidity value without unit; sendEmailText appends the unit slot.
        return DispValue[102];
    }

    public String getStartHumMaxT(){
        // Humidity maximum with unit and bracketed timestamp, or "--" without records.
        return DispValue[103];
    }

    public String getStartHumMinT(){
        return DispValue[104];
    }

    public String getStartHumAvg(){
        return DispValue[105];
    }

    /**
     * Shock will return two values: one is last value and another is maximum value
     * @return Shock information(last value、maximum Value)
     */
    public String getStartShockLV(){
        // Last shock value without unit, unlike the maximum, which carries its unit and timestamp.
        return DispValue[26];
    }

    public String getStartShockMaxT(){
        return DispValue[27];
    }

    /*===============================START==================================================================*/

    /*=====================================TM===============================================*/
    /**
     * Temperature last value
     * @return String temperature last value
     */
    public String getTMTempLV(){
        // Last temperature since the time mark, decoded at 297, without unit.
        return DispValue[137];
    }

    public String getTMTempMaxT(){
        return DispValue[138];
    }

    public String getTMTempMinT(){
        return DispValue[139];
    }

    public String getTMTempMKT(){
        // MKT since the time mark, decoded at offset 393.
        return DispValue[190];
    }

    public String getTMTempAvg(){
        return DispValue[140];
    }

    public String getTMHumLV(){
        return DispValue[202];
    }

    /**
     * return humidity's maximum humidity
     * @return max humidity
     */
    public String getTMHumMaxT(){
        return DispValue[203];
    }

    /**
     * return humidity's minimum humidity
     * @return min humidity
     */
    public String getTMHumMinT(){
        return DispValue[204];
    }

    public String getTMHumAvg(){
        return DispValue[205];
    }

    /**
     * return shock's last value
     * @return last shock value
     */
    public String getTMShockLV(){
        // Carries its unit already, so the report appends none, unlike getStartShockLV.
        return DispValue[126];
    }

    /**
     * return shock's maximum value
     * @return max shock value
     */
    public String getTMShockMaxT(){
        return DispValue[127];
    }


    /**
     * @return alarm direction of the channels
     */
    public String getDirect1(){
        // An arrow from getAlarmDirect when temperature 1 is enabled, "-" when it is disabled.
        return DispValue[42];
    }

    public String getDirect2(){
        return DispValue[52];
    }

    public String getDirect3(){
        return DispValue[62];
    }

    public String getDirect4(){
        return DispValue[72];
    }

    public String getDirect5(){
        // MKT direction arrow, or "-" when MKT is disabled.
        return DispValue[82];
    }

    //humidity1 direction
    public  String getDirect6(){
        // Humidity 1 direction from byte 126, shown as arrow or "-".
        return DispValue[92];
    }

    //humidity2 direction
    public  String getDirect7(){
        return DispValue[107];
    }

    //shock direction
    public  String getDirect8(){
        // Shock direction from byte 128, shown as arrow or "-".
        return DispValue[29];
    }

    /**
     * Limit value with unit, or "--" when the channel is disabled.
     */
    public String getLimitValue1(){
        return DispValue[47];
    }

    public String getLimitValue2(){
        return DispValue[57];
    }

    public String getLimitValue3(){
        return DispValue[67];
    }

    public String getLimitValue4(){
        return DispValue[77];
    }
    /**
     * MKT limit decoded at offset 625 with the temperature unit.
     */
    public String getLimitValue5(){
        return DispValue[87];
    }
    //humidity1
    public String getLimitValue6(){
        return  DispValue[97];
    }
    //humidity2
    public  String getLimitValue7(){
        return DispValue[112];
    }
    //shock
    public String getLimitValue8(){
        // Shock limit decoded at offset 721 with the shock unit, or "--".
        return DispValue[34];
    }

    /**
     * "single", "cum." or "--"; only "cum." makes the parsers decode the allowed, total and
     * longest times.
     */
    public String getAlarmType1(){
        return DispValue[48];
    }

    public String getAlarmType2(){
        return DispValue[58];
    }

    public String getAlarmType3(){
        return DispValue[68];
    }

    public String getAlarmType4(){
        return DispValue[78];
    }

    /**
     * The MKT parser writes "--" here in both branches.
     */
    public String getAlarmType5(){
        return DispValue[88];
    }

    //humidity1
    public String getAlarmType6(){
        return DispValue[98];
    }
    //humidity2
    public String getAlarmType7(){
        return DispValue[113];
    }
    //shock
    public String getAlarmType8(){
        // "sin." when the shock channel is enabled, "--" otherwise.
        return DispValue[35];
    }

    /**
     * Allowed duration followed by "min" for cumulative alarms, otherwise "--".
     */
    public String getAllowedTime1(){
        return DispValue[49];
    }

    public String getAllowedTime2(){
        return DispValue[59];
    }

    public  String getAllowedTime3(){
        return DispValue[69];
    }

    public String getAllowedTime4(){
        return DispValue[79];
    }

    public String getAllowedTime5(){
        // The MKT parser writes "--" here in both branches.
        return DispValue[89];
    }

    //humidity1
    public String getAllowedTime6(){
        return DispValue[99];
    }

    //humidity2
    public String getAllowedTime7(){
        return DispValue[114];
    }

    //shock
    public String getAllowedTime8(){
        // Shock allowed time is "--" for G devices, blank for T and "-" for H.
        return DispValue[136];
    }
    /*=================Summary==================*/

    public String getTotalStatus(){
        // ALARM when any of the 16 status slots holds "1"; OK only when all 16 hold "0"; otherwise
        // empty. Disabled channels store "--" and absent sensors blank or "-", so a T device
        // yields an empty string unless some status is "1". The == tests match because byte2string
        // and the WAIT branches store the literals "0" and "1".
        if(getStStatus1() == "1" || getStStatus2() == "1" || getStStatus3() == "1" || getStStatus4() == "1" || getStStatus5() == "1" || getStStatus6() == "1" || getStStatus7() == "1" || getStStatus8() == "1"
                || getTmStatus1() == "1" || getTmStatus2() == "1" || getTmStatus3() == "1" || getTmStatus4() == "1" || getTmStatus5() == "1" || getTmStatus6() == "1" || getTmStatus7() == "1" || getTmStatus8() == "1"){
            return "ALARM";
        }else
            return (getStStatus1() == "0" && getStStatus2() == "0" && getStStatus3() == "0" && getStStatus4() == "0" && getStStatus5() == "0" && getStStatus6() == "0" && getStStatus7() == "0" && getStStatus8() == "0"
                    && getTmStatus1() == "0" && getTmStatus2() == "0" && getTmStatus3() == "0" && getTmStatus4() == "0" && getTmStatus5() == "0" && getTmStatus6() == "0" && getTmStatus7() == "0" && getTmStatus8() == "0")?"OK":"";

    }

    public String getStStatus1(){
        // "0" or "1" since record start when the channel is enabled ("0" in WAIT mode), "--" when
        // disabled.
        return DispValue[46];
    }

    public String getStStatus2(){
        return DispValue[56];
    }

    public String getStStatus3(){
        return DispValue[66];
    }
    //Temperature_4
    public String getStStatus4(){
        return DispValue[76];
    }

    //MKT
    public String getStStatus5(){
        // MKT status from byte 262, or "--".
        return DispValue[86];
    }

    //humidity1
    public String getStStatus6(){
        return DispValue[96];
    }
    //humidity2
    public String getStStatus7(){
        return DispValue[111];
    }

    //shock
    public String getStStatus8(){
        // Shock status from byte 286, blank for T devices and "-" for H.
        return DispValue[33];
    }

    public String getStViolation1(){
        // Violation count as decimal text: "0" in WAIT mode, "--" when the channel is disabled.
        return DispValue[44];
    }

    public String getStViolation2(){
        return DispValue[54];
    }

    public String getStViolation3(){
        return DispValue[64];
    }

    public String getStViolation4(){
        return DispValue[74];
    }

    public String getStViolation5(){
        // MKT violations from the pair at 263 and 264.
        return DispValue[84];
    }

    //humidity1
    public String getStViolation6(){
        return DispValue[94];
    }
    //humidity2
    public String getStViolation7(){
        return DispValue[109];
    }
    //shock
    public String getStViolation8(){
        // Shock violations from the pair at 287 and 288.
        return DispValue[31];
    }

    public String getStTotalT1(){
        // Total out-of-limit time: "0 min" in WAIT mode, "--" for non-cumulative or disabled
        // channels.
        return DispValue[43];
    }

    public String getStTotalT2(){
        return DispValue[53];
    }

    public String getStTotalT3(){
        return DispValue[63];
    }

    public String getStTotalT4(){
        return DispValue[73];
    }

    public String getStTotalT5(){
        // Always "--" once the MKT parser has run, in both branches.
        return DispValue[83];
    }

    //humidity1
    public String getStTotalT6(){
        return DispValue[93];
    }
    //humidity2
    public String getStTotalT7(){
        return DispValue[108];
    }

    //shock
    public String getStTotalT8(){
        // "--" for shock whether or not the channel is enabled.
        return DispValue[30];
    }

    public String getStLongT1(){
        // Longest out-of-limit time, following the same WAIT and "--" rules as the total time.
        return DispValue[45];
    }

    public String getStLongT2(){
        return DispValue[55];
    }

    public String getStLongT3(){
        return DispValue[65];
    }

    public String getStLongT4(){
        return DispValue[75];
    }

    public String getStLongT5(){
        // The MKT parser writes "--" here in both branches.
        return DispValue[85];
    }

    //humidity1
    public String getStLongT6(){
        return DispValue[95];
    }
    //humidity2
    public String getStLongT7(){
        return DispValue[110];
    }

    public String getStLongT8(){
        // "--" for shock in both branches.
        return DispValue[32];
    }

    /*=================TM==================*/
    public String getTmchannelNo1(){
        // Returns the localized up or down text that startTempChannelDis stores in slot 142, which
        // no channel block overwrites.
        return DispValue[142];
    }

    public  String getTmchannelNo2(){
        return DispValue[152];
    }

    public String getTmchannelNo3(){
        return DispValue[162];
    }

    public String getTmchannelNo4(){
        return DispValue[172];
    }

    public String getTmchannelNo5(){
        // Direction text for MKT from byte 125.
        return DispValue[182];
    }

    //humidity1
    public String getTmchannelNo6(){
        // Direction text from byte 126, kept in slot 192.
        return DispValue[192];
    }

    //humidity2
    public String getTmchannelNo7(){
        return DispValue[207];
    }

    //shock
    public String getTmchannelNo8(){
        // Direction text from byte 128, kept in slot 129.
        return DispValue[129];
    }

    public String getTmStatus1(){
        // Status since the time mark, decoded from byte 398: "0", "1", "0" in WAIT mode or "--".
        return DispValue[146];
    }

    public String getTmStatus2(){
        return DispValue[156];
    }

    public String getTmStatus3(){
        return DispValue[166];
    }

    public String getTmStatus4(){
        return DispValue[176];
    }

    public String getTmStatus5(){
        // MKT status since the time mark from byte 430.
        return DispValue[186];
    }

    //humidity1
    public String getTmStatus6(){
        return DispValue[196];
    }

    //humidity2
    public String getTmStatus7(){
        return DispValue[211];
    }

    //shock
    public String getTmStatus8(){
        // Shock status since the time mark from byte 454.
        return DispValue[133];
    }

    public String getTmViolation1(){
        // Violations since the time mark from the pair at 399 and 400.
        return DispValue[144];
    }

    public String getTmViolation2(){
        return DispValue[154];
    }

    public String getTmViolation3(){
        return DispValue[164];
    }

    public String getTmViolation4(){
        return DispValue[174];
    }

    public String getTmViolation5(){
        // MKT violations since the time mark from the pair at 431 and 432.
        return DispValue[184];
    }

    //humidity1
    public String getTmViolation6(){
        return DispValue[194];
    }

    //humidity2
    public String getTmViolation7(){
        return DispValue[209];
    }

    //shock
    public String getTmViolation8(){
        // Shock violations since the time mark from the pair at 455 and 456.
        return DispValue[131];
    }

    public String getTmTotalT1(){
        // Total time since the time mark from 401 and 402, with the same WAIT and "--" rules as
        // since start.
        return DispValue[143];
    }

    public String getTmTotalT2(){
        return DispValue[153];
    }

    public String getTmTotalT3(){
        return DispValue[163];
    }

    public String getTmTotalT4(){
        return DispValue[173];
    }

    public String getTmTotalT5(){
        // The MKT parser writes "--" here in both branches.
        return DispValue[183];
    }

    //humidity1
    public String getTmTotalT6(){
        return DispValue[193];
    }

    //humidity2
    public String getTmTotalT7(){
        return DispValue[208];
    }

    //shock
    public String getTmTotalT8(){
        return DispValue[130];
    }

    public String getTmLongT1(){
        // Longest time since the time mark from 403 and 404.
        return DispValue[145];
    }

    public String getTmLongT2(){
        return DispValue[155];
    }

    public String getTmLongT3(){
        return DispValue[165];
    }

    //Temperature_4
    public String getTmLongT4(){
        return DispValue[175];
    }

    //Temperature_5(MKT)
    public String getTmLongT5(){
        return DispValue[185];
    }

    //humidity1
    public String getTmLongT6(){
        return DispValue[195];
    }

    //humidity2
    public String getTmLongT7(){
        return DispValue[210];
    }

    //shock
    public String getTmLongT8(){
        // "--" for shock in both branches.
        return DispValue[132];
    }

    /*==========================Data convert=========================*/
    /*
     *
     * @param  deviceT byte
     * @return device model name(String), e.g. "testo 184 T1"
     *
     * */
    public String getDeviceType(byte deviceT) {
        // Maps codes 1 to 6 to model-name strings, four temperature models, one humidity model and
        // one shock model, grouped the same way as setDeviceN; other codes give blank.
        String mm = blank;
        switch(deviceT){
            case 0x01:
                mm = "testo 184 T1";
                break;
            case 0x02:
                mm = "testo 184 T2";
                break;
            case 0x03:
                mm = "testo 184 T3";
                break;
            case 0x04:
                mm = "testo 184 T4";
                break;
            case 0x05:
                mm = "testo 184 H1";
                break;
            case 0x06:
                mm = "testo 184 G1";
                break;
            default: mm = blank;
        }
        return mm;
    }

    /**
     *
     * return firmware version
     * @param firmwareVer  byte[5], a leading '0' is skipped
     * @return  firmware version(String)
     *
     * */
    public String getFirmwareVer(byte[] firmwareVer) {
        // Each byte becomes one character after a "V", and a leading '0' (0x30) is dropped, so
        // bytes '0','1','.','2','3' give "V1.23". Later zeros are kept, and bytes above 0x7F
        // sign-extend when cast to char.
        String mm = "V";
        if(firmwareVer[0] != 0x30){
            String asciiVal = String.valueOf((char)firmwareVer[0]);
            mm += asciiVal;
        }
        for(int i=1; i<firmwareVer.length; i++){
            String asciiVal = String.valueOf((char)firmwareVer[i]);
            mm += asciiVal;
        }
        return mm;
    }

    /**
     *
     * @param currentM byte
     * @return current Mode (String)
     *
     * */
    public String getCurrentMode(byte currentM) {
        String mm = blank;
        // Codes 0 to 4 map to RST, SLEEP, WAIT, REC and END; anything else is blank, which no mode
        // test in the parsers matches, so those stored values are decoded normally.
        switch(currentM){
            case 0x00:
                mm = "RST";
                break;
            case 0x01:
                mm = "SLEEP";
                break;
            case 0x02:
                mm = "WAIT";
                break;
            case 0x03:
                mm = "REC";
                break;
            case 0x04:
                mm = "END";
                break;
            default: mm = blank;
        }
        return mm;
    }

    /**
     *
     * return Serial number(String)
     * @param serialN byte[4], little endian

     * @return Serial number
     *
     * */
    public String getSerialNumber(byte[] serialN) {

        String nn = blank;

        // Bytes are appended from index 3 down to 0, so byte 3 becomes the most significant part
        // of the hex text that hexStringConvertDecimal turns into an int; the number is then shown
        // in decimal.
        nn+=Helper.ConvertDecByteToHex(serialN[3]);
        nn+=Helper.ConvertDecByteToHex(serialN[2]);
        nn+=Helper.ConvertDecByteToHex(serialN[1]);
        nn+=Helper.ConvertDecByteToHex(serialN[0]);
        int value = Helper.hexStringConvertDecimal(nn);
        nn = blank;
        nn += value;

        return nn;
    }

    /**
     *
     * @param calTime byte[4] //YYMMDD
     * @return Calibraion Time(String)
     *
     * */
    public String getCalTime(byte[] calTime) {
        String sYY = "";
        String sMM = "";
        String sDD = "";

        // The year is little-endian in bytes 0 and 1, and month and day are single bytes padded to
        // two digits. A zero year shows as "0000", and the result reads DD.MM.YYYY.
        sYY+=Helper.ConvertDecByteToHex(calTime[1]);
        sYY+=Helper.ConvertDecByteToHex(calTime[0]);
        int YY = Helper.hexStringConvertDecimal(sYY);

        if(YY == 0){
            sYY = "0000";
        }else{
            sYY = YY+"";
        }


        int MM = Helper.hexStringConvertDecimal(Helper.ConvertDecByteToHex(calTime[2]));
        if(MM<10){
            sMM = "0"+MM;
        }else{
            sMM = MM+"";
        }

        int DD = Helper.hexStringConvertDecimal(Helper.ConvertDecByteToHex(calTime[3]));
        if(DD <10){
            sDD = "0"+DD;
        }else{
            sDD = DD+"";
        }

        return (new StringBuilder()).append(sDD).append(".").append(sMM).append(".").append(sYY).toString();
    }

    /**
     *
     * return duration
     * @param duration byte[2]
     * @return duraion
     *
     * */
    public String getDuration(byte[] duration) {
        String sYY = "";
        // Byte 1 is the high part and byte 0 the low part, the same decoding as getNumberof and
        // getRemainingBat.
        sYY+=Helper.ConvertDecByteToHex(duration[1]);
        sYY+=Helper.ConvertDecByteToHex(duration[0]);
        int nn = Helper.hexStringConvertDecimal(sYY);
        sYY = "";
        sYY += nn;
        return sYY;
    }

    /**
     *
     * return Number of Values and Number of Events
     * @param nofValue byte[2]
     * @return Number of Values and Number of Events(String)
     *
     * */
    public String getNumberof(byte[] nofValue) {
        String nn = "";

        // Byte 1 is taken as the high byte and byte 0 as the low byte, and the int result is
        // returned as decimal text.
        nn+=Helper.ConvertDecByteToHex(nofValue[1]);
        nn+=Helper.ConvertDecByteToHex(nofValue[0]);
        int value=Helper.hexStringConvertDecimal(nn);
        nn = "";
        nn += value;

        return nn;
    }

    /**
     *
     * return remaining battery
     * @param remainingBat  byte[2]
     * @return remaining battery(String)
     *
     * */
    public String getRemainingBat(byte[] remainingBat) {
        String sYY = "";
        // Same little-endian two-byte decoding; setDispValue also uses it for the record duration.
        sYY+=Helper.ConvertDecByteToHex(remainingBat[1]);
        sYY+=Helper.ConvertDecByteToHex(remainingBat[0]);
        int nn = Helper.hexStringConvertDecimal(sYY);
        sYY = "";
        sYY += nn;
        return sYY;
    }

    /**
     *
     * return Measured Intervel Time
     * @param meaInterval  byte[2]
     * @return  Measured Intervel Time(String)
     *
     * */
    public String getMinTime(byte[] meaInterval) {
        String nn = blank;
        String mm;
        nn+=Helper.ConvertDecByteToHex(meaInterval[1]);
        nn+=Helper.ConvertDecByteToHex(meaInterval[0]);
        int value=Helper.hexStringConvertDecimal(nn);
        nn = blank;
        // Above 60 minutes the value is shown in hours with one truncated decimal: 90 gives
        // 10*90/60 = 15, printed as "1.5 h"; 61 gives 610/60 = 10, "1.0 h"; 125 gives 20, "2.0 h".
        // Exactly 60 stays "60 min".
        if(value>60){
            // hours with one decimal place
            value = 10*value/60;
            int hours = value/10;
            int tenths = value % 10;
            nn += hours;
            nn += ".";
            nn += tenths;
            nn += " h";

            mm = nn;

        }else{
            nn = "";
            nn += value;
            mm =  nn+" min";
        }

        return mm;
    }

    /**
     *
     * strStartStopCondition=1 -> Button
     * strStartStopCondition=2 -> TIME
     * strStartStopCondition=4 -> PC
     * @param startCondition  byte
     * @return  Start/Stop condition(String)
     *
     * */
    public String getStartStopCondition(byte startCondition) {
        String mm = "--";
        // Only 1, 2 and 4 are recognized; any other code, such as 3, falls through to "--".
        switch(startCondition){
            case 0x01:
                mm = "Button";break;
            case 0x02:
                mm = "TIME";break;
            case 0x04:
                mm = "PC";break;
            default:
        }
        return mm;
    }

    /**
     *
     * @param startTime byte[7] //YYYYMMDDHHmmSS
     * @param startMode mode: controller the style of data
     * @return date and time
     *
     * */
    public String getDateTime(byte[] startTime, int startMode) {
        String sYY = blank;
        String sMM = blank;
        String sDD = blank;
        String shh = blank;
        String smm = blank;

        // Reads only bytes 0 to 5: little-endian year, then month, day, hour and minute. Each
        // field is zero-padded below 10, and out-of-range values (month 13 or more, day 32 or
        // more, hour 24 or more, minute 60 or more) become two spaces, so the layout keeps its
        // width.
        sYY+=Helper.ConvertDecByteToHex(startTime[1]);
        sYY+=Helper.ConvertDecByteToHex(startTime[0]);
        int YY = Helper.hexStringConvertDecimal(sYY);

        if(YY == 0){
            sYY = "0000";
        }else{
            sYY = YY+"";
        }

        int MM = Helper.hexStringConvertDecimal(Helper.ConvertDecByteToHex(startTime[2]));
        if(MM<10 && MM>=0) sMM = "0"+MM;
        else if(MM<13) sMM = MM+"";
        else sMM = "  ";

        int DD = Helper.hexStringConvertDecimal(Helper.ConvertDecByteToHex(startTime[3]));
        if(DD <10 && DD>=0) sDD = "0"+DD;
        else if(DD < 32) sDD = DD+"";
        else sDD = "  ";

        int hh = Helper.hexStringConvertDecimal(Helper.ConvertDecByteToHex(startTime[4]));
        if(hh<10 && hh>=0) shh = "0"+hh;
        else if(hh<24) shh = hh+"";
        else shh = "  ";

        int mm = Helper.hexStringConvertDecimal(Helper.ConvertDecByteToHex(startTime[5]));
        if(mm<10 && mm>=0) smm = "0"+mm;
        else if(mm<60) smm = mm+"";
        else smm = "  ";

        String nn ;
        // Mode 1 puts the time on a second line, as setDispValue does for the start date; any
        // other mode joins date and time with two spaces.
        if(startMode == 1)
            nn = (new StringBuilder()).append(sDD).append(".").append(sMM).append(".").append(sYY).append("\n").append(shh).append(":").append(smm).toString();
        else
            nn = (new StringBuilder()).append(sDD).append(".").append(sMM).append(".").append(sYY).append("  ").append(shh).append(":").append(smm).toString();

        return nn;
    }

    /**
     *
     * return time zone
     * @param timeZone  byte, in quarter hours
     * @return TimeZone(String)
     *
     * */
    public String getTimeZone(byte timeZone) {

        // The byte is signed quarter hours, and zero means plain UTC. Example: 22 gives dec 5 and
        // fraction 0.5, so "UTC +05:30". 2 gives dec 0, signed by the byte, so "UTC +00:30". -20
        // gives dec -5 and fraction 0, so "UTC -05:00". -22 gives dec -5, because integer division
        // truncates toward zero, and fraction -0.5, so "UTC -05:30".
        String nn ;
        String strDec = "";

        if(timeZone == (byte)0x00) {
            nn = "UTC";
        }else{
            // The compound &= casts the result back to byte, so timeZone keeps its sign, and the
            // division below sees values from -128 to 127.
            timeZone &= 0xFF;
            int dec = timeZone/4;
            float flo = (float)(timeZone/4.0) - dec;
            // For a zero hour part the sign comes from the byte: timeZone>0 picks "+0", while a
            // negative byte such as -2 reaches "-0", giving "UTC -00:30".
            if(timeZone>0 && dec<10) strDec = "+0"+dec;
            else if(dec >= 10) strDec = "+"+dec;
            else if(dec <=0 && dec > -10) strDec = "-0"+(-dec);
            else if(dec <= -10) strDec = dec+"";

            // The exact comparisons hold because quarter fractions are exact in binary floating
            // point.
            if(Math.abs(flo) == 0.25) nn = "UTC "+strDec+":15";
            else if(Math.abs(flo) == 0.5) nn = "UTC "+strDec+":30";
            else if(Math.abs(flo) == 0.75) nn = "UTC "+strDec+":45";
            else nn = "UTC "+strDec+":00";

        }

        return nn;
    }

    /**
     *
     * @param tempUnit byte
     * @return Temperature Unit(String)
     *
     * */
    public String getTempUnit(byte tempUnit) {
        String mm;
        // 0 gives degrees Celsius and 1 degrees Fahrenheit; any other byte gives two spaces.
        switch(tempUnit){
            case 0:
                mm = "\u00B0C";
                break;
            case 1:
                mm =  "\u00B0F";
                break;
            default:mm =   "  ";
        }
        return mm;
    }

    /**
     *
     * @param humUnit byte
     * @return  Humidity Unite(String)
     *
     * */
    public String getHumUnit(byte humUnit) {
        // The byte is not read, so humidity is always shown in percent.
        return "%";
    }

    /**
     *
     * @param shockUnit byte 0->m/s²  1->g
     * @return Shock Unit(String)
     *
     * */
    public String getShockUnit(byte shockUnit) {
        String mm = blank;
        // 0 gives m/s² and 1 gives g; other codes give blank.
        switch(shockUnit){
            case 0x00:
                mm = "m/s\u00B2";break;
            case 0x01:
                mm = "g";break;
            default:
        }
        return mm;
    }

    /**
     *
     * @param mailStr
     * @return  get String
     *
     * */
    public String getMailStr(byte[] mailStr) {
        String mm = blank;
        // Stops at the first zero byte, so the text is never longer than the array. Bytes above
        // 0x7F pass through a signed byte and become chars from U+FF80 to U+FFFF.
        for(int i=0; i<mailStr.length; i++){
            if(mailStr[i] == 0x00) break;
            String asciiVal = String.valueOf((char)mailStr[i]);
            mm += asciiVal;
        }
        return mm;
    }

    /**
     *
     * @param channelNo byte
     * @return Channel(String)
     * 1 - 4Temperature_x  5 Temperature_5 (MKT) 6 humidity 7shock
     *
     * */
    public String getChannelNo(byte channelNo) {
        String mm = "";
        // Codes 1 to 4 all read "Temp.", so the text does not tell which temperature channel it
        // is; other codes give an empty string.
        switch(channelNo){
            case 1:
                mm = "Temp.";break;
            case 2:
                mm =  "Temp.";break;
            case 3:
                mm =  "Temp.";break;
            case 4:
                mm =  "Temp.";break;
            case 5:
                mm =  "MKT";break;
            case 6:
                mm =  "Hum.";break;
            case 7:
                mm =  "Shock";break;
            default:
        }
        return mm;
    }

    /**
     *
     * @param dir byte
     * @return alarm direction(String)
     *
     * */
    public String getAlarmDirect(byte dir) {
        String mm = "";
        // 0 gives an up arrow and 1 a down arrow, the same 0 up, 1 down coding as
        // channelDirection; other codes give an empty string.
        switch (dir){
            case 0:
                mm = "\u2191";
                break;
            case 1:
                mm = "\u2193";
                break;
            default:
        }
        return mm;
    }

    /**
     *
     * @param aS1 – aS8 byte
     * @param aS_tm1 – aS_tm8 byte
     * @return alarm status(String)
     *
     * */
    public String getAlarmStatus(byte aS1, byte aS2, byte aS3, byte aS4,
                                 byte aS5, byte aS6, byte aS7, byte aS8,
                                 byte aS_tm1, byte aS_tm2, byte aS_tm3,byte aS_tm4,
                                 byte aS_tm5, byte aS_tm6, byte aS_tm7,byte aS_tm8) {
        // Since-start statuses come first, then the time-mark ones. The loop stops at the first
        // non-zero byte with "1"; if none is non-zero, it ends with "0" from the last byte. The ==
        // break works because byte2string returns literals.
        byte[] statuses = new byte[16];
        statuses[0] = aS1;statuses[1] = aS2;statuses[2] = aS3;
        statuses[3] = aS4;statuses[4] = aS5;statuses[5] = aS6;
        statuses[6] = aS7;statuses[7] = aS8;

        statuses[8] = aS_tm1;statuses[9] = aS_tm2;statuses[10] = aS_tm3;
        statuses[11] = aS_tm4;statuses[12] = aS_tm5;statuses[13] = aS_tm6;
        statuses[14] = aS_tm7;statuses[15] = aS_tm8;

        String mm = "";
        for(byte status : statuses){
            mm = byte2string(status);
            if(mm == "1") break;
        }

        return mm;
    }

    /**
     * 0: "0"; Others: "1"
     * @param value byte
     * @return String
     */
    public String byte2string(byte value) {
        String mm;
        // Any non-zero value, negative bytes included, maps to "1".
        switch(value){
            case 0:
                mm = "0";
                break;
            default: mm = "1";
        }
        return mm;
    }

    /**
     * @return String ALARM or OK
     */
    public String tranStatusToString(String status){
        // Only "1" maps to ALARM; "0", "--", blank and null all give OK. The reference test
        // matches the literal "1" stored by byte2string.
        return status=="1"?"ALARM":"OK";
    }

    /**
     * 0 -> -- 1 ->single 2 -> cum.
     * @param alarmType byte
     * @return String "single" or "cum." or "--"
     */
    public String getAlarmType(byte alarmType) {
        String mm;
        // 0 and unknown codes both give "--"; the parsers compare the result with "cum." to decide
        // whether the allowed and total times are decoded.
        switch(alarmType){
            case 0:
                mm =  "--";break;
            case 1:
                mm =  "single";break;
            case 2:
                mm =  "cum.";break;
            default: mm =   "--";
        }
        return mm;
    }

    /**
     * convert byte array to String
     * @param allVal byte[]
     */
    public void setAllValueForTest(byte[] allVal) {
        // Appends each byte's text plus a space in three sections: 0 to 120 header, 121 to 296
        // statistics since record start, 297 to 464 statistics since the last time mark, so the
        // array needs at least 465 bytes. Repeated calls keep appending, because nothing here
        // clears allValue4Test.
        for(int i=0; i<121; i++)    //device information header
            allValue4Test += (Helper.ConvertHexByteArrayToString(allVal, i))+" ";

        allValue4Test += ("\n------------statistic record Start-----------\n");
        for(int i=121; i<297; i++)  //statistic record
            allValue4Test += (Helper.ConvertHexByteArrayToString(allVal, i))+" ";

        allValue4Test += ("\n---------statistic last time mark-------------\n");
        for(int i=297; i<465; i++)  //statistic last time mark
            allValue4Test += (Helper.ConvertHexByteArrayToString(allVal, i))+" ";

        allValue4Test += ("\n---------------end------------------\n");
    }

    public String getAllValueForTest(){
        return allValue4Test;
    }

    public String[] getTitle() {
        // sendEmailText pairs these labels with values by index: 0 to 12 the device header, 13 to
        // 17 temperature statistics, 18 to 21 humidity, 22 and 23 shock. Each call builds a new
        // array.
        String[] allTitle = {
                "Device Type: ",
                "Serial Number : ",
                "Current Mode : ",
                "Meas. Interval : ",
                "Start/Stop : ",
                "Start Date/Time : ",
                "Stop Date/Time : ",
                "Time Zone : ",
                "Record Duration : ",
                "No. of Values : ",
                "No. of Events : ",
                "Calibration Date : ",
                "Remaining Battery : ",
                "Last Value : ",
                "Maximun/Time : ",
                "Minmun/Time : ",
                "Average : ",
                "MKT : ",
                "Last Value : ",
                "Maximun/Time : ",
                "Minmun/Time : ",
                "Average : ",
                "Last Value : ",
                "Maximun/Time : ",
                "Last Value : ",
                "Limit Value : ",
                "Alarm Type : ",
                "Allowed Time : ",
                "Total Time : ",
                "Longest Time : ",
                "No. Of Violation : ",
                "Status : "
        };
        return allTitle;
    }
    public void setCurrentDate(String dateStr) {
        // Printed as given at the top of the next sendEmailText report.
        currDateAndTime = dateStr;
    }

    public String sendEmailText() {
        String[] DisplayValue = getTitle();
        String sendEmailBody ;

        // Report layout: timestamp, configuration block, then statistics and alarm rows since
        // record start, then the same since the last time mark. All values come from DispValue, so
        // setDispValue must have run for the current tag.
        String currTime = "\n"+currDateAndTime+"\n";
        String firstLine = "---------------------------------";
        String secondLine = "---------------------------------";
        String thirdLine = "---------------------------------";
        String endLine = "-------------END--------------\n";
        // Record duration gets "min" and remaining battery "d". Last values get the bare unit from
        // slots 36, 101 and 25 appended, because those slots hold numbers without unit, while
        // maxima already carry theirs.
        sendEmailBody = currTime+firstLine+
                "\nDevice Configuration\n"+

                DisplayValue[0]+getDT()+"\n"+
                DisplayValue[1]+getSN()+"\n"+
                DisplayValue[2]+getCM()+"\n"+
                DisplayValue[3]+getMI()+"\n"+
                DisplayValue[4]+getSS()+"\n"+
                DisplayValue[5]+getStD()+"\n"+
                DisplayValue[6]+getSpD()+"\n"+

                DisplayValue[7]+getTZ()+"\n"+
                DisplayValue[8]+getRD()+"min\n"+
                DisplayValue[9]+getNV()+"\n"+
                DisplayValue[10]+getNE()+"\n"+
                DisplayValue[11]+getCD()+"\n"+
                DisplayValue[12]+getRB()+"d\n\n\n"+

                secondLine+
                "\nStastic Information Since Record Start\n"+
                getTempTitle()+"\n"+

                DisplayValue[13]+getStartTempLV()+DispValue[36]+"\n"+
                DisplayValue[14]+getStartTempMaxT()+"\n"+
                DisplayValue[15]+getStartTempMinT()+"\n"+

                DisplayValue[16]+getStartTempAvg()+"\n"+
                DisplayValue[17]+getStartTempMKT()+"\n";

        // Humidity appears for H and G and shock only for G; the tests compare deviceN by
        // reference with the literals stored by setDeviceN.
        if(getDeviceN() == "H" || getDeviceN() == "G"){
            sendEmailBody +=(getHumTitle()+"\n"+
                    DisplayValue[18]+getStartHumLV()+DispValue[101]+"\n"+
                    DisplayValue[19]+getStartHumMaxT()+"\n"+
                    DisplayValue[20]+getStartHumMinT()+"\n"+
                    DisplayValue[21]+getStartHumAvg()+"\n");
        }

        if(getDeviceN() == "G"){
            sendEmailBody +=(getShockTitle()+"\n"+
                    DisplayValue[22]+getStartShockLV()+DispValue[25]+"\n"+
                    DisplayValue[23]+getStartShockMaxT()+"\n");
        }
        sendEmailBody += ("\n\n"+
                firstLine+
                "\nAlarm Information\n");
        // Each alarm row is the channel name with its direction arrow, then total time,
        // violations, longest time and ALARM or OK from tranStatusToString. H adds two humidity
        // rows, and G adds those plus one shock row.
        if(deviceN == "T"){
            sendEmailBody += ("Channel / Total Time / Violation / Longest Time / Status\n"+
                    "Temp."+getDirect1()+" / "+getStTotalT1()+" / "+getStViolation1()+" / "+getStLongT1()+" / "+tranStatusToString(getStStatus1())+"\n"+
                    "Temp."+getDirect2()+" / "+getStTotalT2()+" / "+getStViolation2()+" / "+getStLongT2()+" / "+tranStatusToString(getStStatus2())+"\n"+
                    "Temp."+ getDirect3()+" / "+getStTotalT3()+" / "+getStViolation3()+" / "+getStLongT3()+" / "+tranStatusToString(getStStatus3())+"\n"+
                    "Temp."+getDirect4()+" / "+getStTotalT4()+" / "+getStViolation4()+" / "+getStLongT4()+" / "+tranStatusToString(getStStatus4())+"\n"+
                    "MKT"+getDirect5()+" / "+getStTotalT5()+" / "+getStViolation5()+" / "+getStLongT5()+" / "+tranStatusToString(getStStatus5())+"\n");
        }else if(deviceN == "H"){
            sendEmailBody += ("Channel / Direction / Violation / Total Time / Longest Time\n"+

                    "Temp."+getDirect1()+" / "+getStTotalT1()+" / "+getStViolation1()+" / "+getStLongT1()+" / "+tranStatusToString(getStStatus1())+"\n"+
                    "Temp."+getDirect2()+" / "+getStTotalT2()+" / "+getStViolation2()+" / "+getStLongT2()+" / "+tranStatusToString(getStStatus2())+"\n"+
                    "Temp."+ getDirect3()+" / "+getStTotalT3()+" / "+getStViolation3()+" / "+getStLongT3()+" / "+tranStatusToString(getStStatus3())+"\n"+
                    "Temp."+getDirect4()+" / "+getStTotalT4()+" / "+getStViolation4()+" / "+getStLongT4()+" / "+tranStatusToString(getStStatus4())+"\n"+
                    "MKT"+getDirect5()+" / "+getStTotalT5()+" / "+getStViolation5()+" / "+getStLongT5()+" / "+tranStatusToString(getStStatus5())+"\n"+
                    "Hum."+getDirect6()+" / "+getStTotalT6()+" / "+getStViolation6()+" / "+getStLongT6()+" / "+tranStatusToString(getStStatus6())+"\n"+
                    "Hum."+getDirect7()+" / "+getStTotalT7()+" / "+getStViolation7()+" / "+getStLongT7()+" / "+tranStatusToString(getStStatus7())+"\n");        }
        else if(deviceN == "G"){
            sendEmailBody += ("Channel / Direction / Violation / Total Time / Longest Time\n"+

                    "Temp."+getDirect1()+" / "+getStTotalT1()+" / "+getStViolation1()+" / "+getStLongT1()+" / "+tranStatusToString(getStStatus1())+"\n"+
                    "Temp."+getDirect2()+" / "+getStTotalT2()+" / "+getStViolation2()+" / "+getStLongT2()+" / "+tranStatusToString(getStStatus2())+"\n"+
                    "Temp."+getDirect3()+" / "+getStTotalT3()+" / "+getStViolation3()+" / "+getStLongT3()+" / "+tranStatusToString(getStStatus3())+"\n"+
                    "Temp."+getDirect4()+" / "+getStTotalT4()+" / "+getStViolation4()+" / "+getStLongT4()+" / "+tranStatusToString(getStStatus4())+"\n"+
                    "MKT"+getDirect5()+" / "+getStTotalT5()+" / "+getStViolation5()+" / "+getStLongT5()+" / "+tranStatusToString(getStStatus5())+"\n"+
                    "Hum."+getDirect6()+" / "+getStTotalT6()+" / "+getStViolation6()+" / "+getStLongT6()+" / "+tranStatusToString(getStStatus6())+"\n"+
                    "Hum."+getDirect7()+" / "+getStTotalT7()+" / "+getStViolation7()+" / "+getStLongT7()+" / "+tranStatusToString(getStStatus7())+"\n"+
                    "Shock"+getDirect8()+" / "+getStTotalT8()+" / "+getStViolation8()+" / "+getStLongT8()+" / "+tranStatusToString(getStStatus8())+"\n");
        }
        // Statistics since the time mark reuse titles 13 to 23 and append the unit to the last
        // temperature and humidity values.
        sendEmailBody += ("\n\n"+
                secondLine+
                "\nStastic Information Since Last Time Mark\n"+
                getTempTitle()+"\n"+
                DisplayValue[13]+getTMTempLV()+DispValue[36]+"\n"+
                DisplayValue[14]+getTMTempMaxT()+"\n"+
                DisplayValue[15]+getTMTempMinT()+"\n"+
                DisplayValue[16]+getTMTempAvg()+"\n"+
                DisplayValue[17]+getTMTempMKT()+"\n");

        if(deviceN == "H" || deviceN == "G"){
            sendEmailBody += (getHumTitle()+"\n"+
                    DisplayValue[18]+getTMHumLV()+DispValue[101]+"\n"+
                    DisplayValue[19]+getTMHumMaxT()+"\n"+
                    DisplayValue[20]+getTMHumMinT()+"\n"+
                    DisplayValue[21]+getTMHumAvg()+"\n");
        }

        if(deviceN == "G"){
            // No unit is appended here, because slots 126 and 127 already include it.
            sendEmailBody +=(getShockTitle()+"\n"+
                    DisplayValue[22]+getTMShockLV()+"\n"+
                    DisplayValue[23]+getTMShockMaxT()+"\n");
        }
        /*=======TM====*/
        sendEmailBody += ("\n\n"+
                thirdLine+
                "\nAlarm Information\n");
        // Time-mark alarm rows reuse the since-start direction arrows from getDirect1 to
        // getDirect8 but take totals, violations, longest times and statuses from the time-mark
        // slots.
        if(deviceN == "T"){
            sendEmailBody += ("Channel / Direction / Violation / Total Time / Longest Time\n"+
                    "Temp."+ getDirect1()+" / "+getTmTotalT1()+" / "+getTmViolation1()+" / "+getTmLongT1()+" / "+tranStatusToString(getTmStatus1())+"\n"+
                    "Temp."+getDirect2()+" / "+getTmTotalT2()+" / "+getTmViolation2()+" / "+getTmLongT2()+" / "+tranStatusToString(getTmStatus2())+"\n"+
                    "Temp."+ getDirect3()+" / "+getTmTotalT3()+" / "+getTmViolation3()+" / "+getTmLongT3()+" / "+tranStatusToString(getTmStatus3())+"\n"+
                    "Temp."+getDirect4()+" / "+getTmTotalT4()+" / "+getTmViolation4()+" / "+getTmLongT4()+" / "+tranStatusToString(getTmStatus4())+"\n"+
                    "MKT"+getDirect5()+" / "+getTmTotalT5()+" / "+getTmViolation5()+" / "+getTmLongT5()+" / "+tranStatusToString(getTmStatus5())+"\n");
        }else if(deviceN == "H"){
            sendEmailBody +=  ("Channel / Direction / Violation / Total Time / Longest Time\n"+
                    "Temp."+getDirect1()+" / "+getTmTotalT1()+" / "+getTmViolation1()+" / "+getTmLongT1()+" / "+tranStatusToString(getTmStatus1())+"\n"+
                    "Temp."+getDirect2()+" / "+getTmTotalT2()+" / "+getTmViolation2()+" / "+getTmLongT2()+" / "+tranStatusToString(getTmStatus2())+"\n"+
                    "Temp."+getDirect3()+" / "+getTmTotalT3()+" / "+getTmViolation3()+" / "+getTmLongT3()+" / "+tranStatusToString(getTmStatus3())+"\n"+
                    "Temp."+getDirect4()+" / "+getTmTotalT4()+" / "+getTmViolation4()+" / "+getTmLongT4()+" / "+tranStatusToString(getTmStatus4())+"\n"+
                    "MKT"+getDirect5()+" / "+getTmTotalT5()+" / "+getTmViolation5()+" / "+getTmLongT5()+" / "+tranStatusToString(getTmStatus5())+"\n"+
                    "Hum."+getDirect6()+" / "+getTmTotalT6()+" / "+getTmViolation6()+" / "+getTmLongT6()+" / "+tranStatusToString(getTmStatus6())+"\n"+
                    "Hum."+getDirect7()+" / "+getTmTotalT7()+" / "+getTmViolation7()+" / "+getTmLongT7()+" / "+tranStatusToString(getTmStatus7())+"\n");
        }else if(deviceN == "G"){
            sendEmailBody += ("Channel / Direction / Violation / Total Time / Longest Time\n"+
                    "Temp."+getDirect1()+" / "+getTmTotalT1()+" / "+getTmViolation1()+" / "+getTmLongT1()+" / "+tranStatusToString(getTmStatus1())+"\n"+
                    "Temp."+getDirect2()+" / "+getTmTotalT2()+" / "+getTmViolation2()+" / "+getTmLongT2()+" / "+tranStatusToString(getTmStatus2())+"\n"+
                    "Temp."+getDirect3()+" / "+getTmTotalT3()+" / "+getTmViolation3()+" / "+getTmLongT3()+" / "+tranStatusToString(getTmStatus3())+"\n"+
                    "Temp."+getDirect4()+" / "+getTmTotalT4()+" / "+getTmViolation4()+" / "+getTmLongT4()+" / "+tranStatusToString(getTmStatus4())+"\n"+
                    "MKT"+getDirect5()+" / "+getTmTotalT5()+" / "+getTmViolation5()+" / "+getTmLongT5()+" / "+tranStatusToString(getTmStatus5())+"\n"+
                    "Hum."+getDirect6()+" / "+getTmTotalT6()+" / "+getTmViolation6()+" / "+getTmLongT6()+" / "+tranStatusToString(getTmStatus6())+"\n"+
                    "Hum."+getDirect7()+" / "+getTmTotalT7()+" / "+getTmViolation7()+" / "+getTmLongT7()+" / "+tranStatusToString(getTmStatus7())+"\n"+
                    "Shock"+getDirect8()+" / "+getTmTotalT8()+" / "+getTmViolation8()+" / "+getTmLongT8()+" / "+tranStatusToString(getTmStatus8())+"\n");
        }
        // Closes with the END line; each call builds and returns a new string.
        sendEmailBody+=("\n\n"+
                endLine);

        return sendEmailBody;
    }
}
