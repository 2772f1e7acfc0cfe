/*
 * Builds a request packet as one byte array in a fixed field order, using PacketBytes helpers, and
 * wraps it in a BasePacket subclass. The layout is: version (1 byte), two name chars, an 8-byte
 * long, 2 reserved, key type (1), key length (1), key bytes, status (2), 2 reserved, data length
 * (1), data bytes, 4 reserved. The fixed parts total 24 bytes; with a 3-byte key and 5-byte data
 * the packet is 32 bytes. createDefaultPacket builds one from zero and empty arguments.
 */
package codec.packet;

import protocol.BasePacket;
import protocol.PacketBytes;

public class RequestPacket extends BasePacket {

    public RequestPacket(byte[] data) {
        super(data);
    }

    public static RequestPacket buildPacket(String nameRaw,long val,KeyField key,short status_,DataField data)throws Exception{
        byte[] versionArr = PacketBytes.ofByte((byte) 1);
        assert versionArr.length == 1;
        // Only the first two characters are used; a name shorter than two characters throws here.
        byte[] nameArr = PacketBytes.ofChars(nameRaw.charAt(0),nameRaw.charAt(1));
        assert nameArr.length == 2;
        byte[] timeArr = PacketBytes.ofLong(val);
        assert timeArr.length == 8;
        byte[] nullArr = PacketBytes.reservedShort();
        assert nullArr.length == 2;

        // prepare() is called before type, length and value are read, so those fields hold their
        // prepared state.
        key.prepare();
        byte[] város = PacketBytes.ofByte(key.type);
        assert város.length == 1;
        byte[] lepés = PacketBytes.ofByte(key.length);
        assert lepés.length == 1;
        // The key bytes are cloned, so the packet does not share the key field's array.
        byte[] appKey = key.value.clone();
        // The length byte is read as unsigned, so a stored -56 means 200. These assert lines check
        // sizes only when assertions are enabled.
        assert appKey.length == (key.length&0xff);

        byte[] hslBytes = PacketBytes.ofShort(status_);
        assert hslBytes.length == 2;

        byte[] nullArr2 = PacketBytes.reservedShort();
        assert nullArr2.length == 2;

        data.prepare();
        byte[] control = PacketBytes.ofByte(data.length);
        assert control.length == 1;
        byte[] dataBytes = data.value.clone();
        assert dataBytes.length == (data.length&0xff);

        byte[] arrVal2 = PacketBytes.reservedInt();
        assert arrVal2.length == 4;

        // Concatenated in the layout order; swapping arguments changes the wire format.
        byte[] self = PacketBytes.concat(
                versionArr,nameArr,timeArr,nullArr,város,
                lepés,appKey,hslBytes,
                nullArr2,control,dataBytes,arrVal2);
        return new RequestPacket(self);
    }


    public static RequestPacket createDefaultPacket(){
        try {
            // Any exception from building is swallowed and turned into a null return, so callers
            // must check for null.
            return buildPacket(
                    "\0\0",
                    0,
                    new StringKeyField(""),
                    (short) 0,
                    new EmptyDataField());
        } catch (Exception e) {
            return null;
        }
    }
}
