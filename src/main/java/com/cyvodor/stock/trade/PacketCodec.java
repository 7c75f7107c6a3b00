/*
 * Singleton codec for a binary request and response protocol. A request is built by calling reset,
 * then addByte, addIntItem or addStringItem, then serialize, which writes a header, the byte
 * buffer and each item as a kind-and-sequence byte, a code and a kind-sized value. A response goes
 * through parse, which checks the session id and flag bytes, may inflate and delta-restore the
 * payload, and splits it into ExchangeRequestInfo records of five modes; findRecord and findField
 * then search those records. The state byte, key, decompressor and store are shared by both paths.
 */
package com.cyvodor.stock.trade;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PacketCodec {

    private static PacketCodec instance = null;
    /**
     * Written into each request and compared with the first int of each response; reset sets it to
     * 0.
     */
    private int sessionId;
    /**
     * Flag bytes of the current response; parse accepts only 0 or 1 for compressed and 0, 1 or 3
     * for encrypted.
     */
    private byte compressed;
    private byte encrypted;
    /**
     * Per-response key, reallocated by resetRecords and read by parse; reset reuses it as
     * extraData when state is counterTypeCode.
     */
    private byte[] key;

    private byte[] extraData;
    /**
     * Copied into each item's status and packed into the high nibble of its kind byte by
     * serialize.
     */
    private byte sequence;
    private int version;
    private byte mode;
    /**
     * Null until the first reset; item adds made before that are dropped.
     */
    private List items;

    /**
     * Operation type sent in each request; it decides whether extraData is sent and whether
     * decryptPayload restores and caches payloads.
     */
    private byte state;
    private byte sourceId;
    private String cacheKey;
    private List records;
    private GzipDecompressor decompressor;
    private OrderRecordCollection store;

    /**
     * Prefix bytes for the next request, newest first, holding at most pageSize bytes.
     */
    private byte[] buffer;
    private byte bufferLength;

    private PacketCodec() {
    }

    /**
     * Creates the instance on first use with no decompressor or store and the default operation
     * type; later calls return the same object without any locking.
     */
    public static PacketCodec getInstance() {
        if (instance == null) {
            instance = new PacketCodec();
            instance.decompressor = null;
            instance.store = null;
            instance.state = AppConstants.operationTypeDefault;
        }
        return instance;
    }

    /**
     * Returns 1 after filling records, or -1 on a length, session, flag, decompression or
     * record-format mismatch; records keeps whatever was added before a failure.
     */
    public int parse(byte[] data) throws IOException {
        // Clears the previous records and key first, so a rejected packet leaves no results from
        // the packet before it.
        resetRecords();
        if (data == null)
            return -1;
        // Minimum length is the 4-byte session int, the two flag bytes and the pageSizeSmall-byte
        // key.
        if (data.length < AppConstants.pageSizeSmall + 6)
            return -1;
        BinaryStream ds = BinaryStream.createReader(data);
        if (ds.readInt() != sessionId)
            return -1;
        compressed = ds.readByte();
        if (compressed != 0 && 1 != compressed)
            return -1;
        encrypted = ds.readByte();
        if (encrypted != 0 && 1 != encrypted && 3 != encrypted)
            return -1;
        ds.readBytes(key);
        // Inflating comes before delta restoration; a null result from the decompressor rejects
        // the packet.
        ds = reAssign(ds);
        if (ds == null)
            return -1;

        ds = processPayload(ds);
        while (ds.getPosition() < ds.getLength()) {
            // Each record needs at least 8 bytes: the status short and mode byte plus 5 bytes of
            // reader header.
            if (ds.getPosition() + 2 + 1 + 2 + 1 + 2 > ds.getLength())
                return -1;
            ExchangeRequestInfo info = new ExchangeRequestInfo();            
            info.setStatus((ds.readShort()));
            byte _mode = ds.readByte();            
            if (AppConstants.statusOne != _mode && AppConstants.statusTwo != _mode
                    && AppConstants.statusFour != _mode && AppConstants.statusThree != _mode
                    && AppConstants.statusFive != _mode)
                return -1;

            info.setMode((_mode));
            // The mode picks the reader, and count is the reader's cell count, columns times rows,
            // so a 3 by 4 matrix gives 12.
            if (AppConstants.statusOne == _mode) {
                GridResponse grid = new GridResponse(ds);
                grid.read();
                info.setCount((grid.getCols() * grid.getRows()));
                info.setFieldInfo(grid);
            } else if (AppConstants.statusTwo == _mode) {
                IntMatrixReader matrix = new IntMatrixReader(ds);
                matrix.readMatrix();
                info.setCount((matrix.getWidth() * matrix.getHeight()));
                info.setBody(matrix);
            } else if (AppConstants.statusThree == _mode) {
                ShortMatrix short_matrix = new ShortMatrix(ds);
                short_matrix.load();
                info.setCount((short_matrix.getColumns() * short_matrix.getRows()));
                info.setMatrix(short_matrix);
            } else if (AppConstants.statusFour == _mode) {
                BinaryResponse resp = new BinaryResponse(ds);
                resp.read();
                // Status 4 or 5 marks the binary body as a field list: parseFields first runs with
                // no array only to count the fields, then runs again on a fresh reader to fill one
                // PacketHeader per field.
                if (4 == info.getStatus() || 5 == info.getStatus()) {
                    int _length = 0;
                    _length = (resp.getRowSize() * resp.getRowCount());
                    if (_length > 0) {
                        byte[] _resp_data = new byte[_length];

                        _resp_data = resp.getData();
                        if (!parseFields(BinaryStream
                                .createReader(_resp_data), null, info))
                            return -1;
                        if (info.getCount() > 0) {
                            PacketHeader[] field_infos = new PacketHeader[info.getCount()];
                            for (int i = 0; i < info.getCount(); i++)
                                field_infos[i] = new PacketHeader();

                            BinaryStream __data = BinaryStream
                                    .createReader(_resp_data);
                            info.setItems(field_infos);
                            if (!parseFields(__data, field_infos, info))
                                return -1;
                        }
                    }
                } else {
                    // Other statuses keep the raw body, with count set to row size times row
                    // count.
                    info.setCount((resp.getRowSize() * resp.getRowCount()));
                    info.setTrailer(resp);
                }
            }else if (AppConstants.statusFive == _mode) {
				PairMatrixReader matrixReader = new PairMatrixReader(ds);
				matrixReader.readEntries();
				info.setCount(matrixReader.getColumns()
						* matrixReader.getRows());				
				info.setHeader(matrixReader);
			}
            records.add(info);
        }// while

        return 1;
    }

    /**
     * Returns the occurrence-th record, counted from zero, whose status equals flags; statuses 4,
     * 7, 4 with flags 4 and occurrence 1 give the third record.
     */
    public ExchangeRequestInfo findRecord(short flags, int occurrence) {
        if (records == null)
            return null;
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            ExchangeRequestInfo info = (ExchangeRequestInfo) records.get(i);
            if (info.getStatus() == flags) {
                if (occurrence == count)
                    return info;
                count++;
            }
        }
        return null;
    }

    /**
     * Finds the occurrence-th field with these flags in a status 4 or 5 record; any other status,
     * missing items, zero count or negative occurrence gives null.
     */
    public PacketHeader findField(ExchangeRequestInfo info, short flags,
            int occurrence) {
        if (info == null)
            return null;
        if (info.getStatus() != 4 && info.getStatus() != 5)
            return null;
        if (info.getItems() == null || info.getCount() == 0 || occurrence < 0)
            return null;
        int count = 0;
        for (int i = 0; i < info.getCount(); i++) {
            PacketHeader info_flag = info.getItems()[i];
            if (info_flag.getFlags() == flags) {
                if (occurrence == count)
                    return info_flag;
                count++;
            }
        }
        return null;
    }

    /**
     * Shifts the buffer one step right and puts b first, so adding 1 then 2 gives 2, 1; once
     * pageSize bytes are held, new bytes are dropped.
     */
    public void addByte(byte b) {
        if (AppConstants.pageSize > bufferLength) {
            for (int i = 0; i < bufferLength; i++)
                buffer[bufferLength - i] = buffer[bufferLength - i - 1];
            buffer[0] = b;
            bufferLength++;
        }
    }

    /**
     * Queues a numeric item with the current sequence; serialize writes its count as 1, 2 or 4
     * bytes for kinds 3, 4 and 5.
     */
    public void addIntItem(byte kind, short code, int count) {
        RecordData item = new RecordData();
        if (items != null) {
            item.setKind(kind);
            item.setCode(code);
            item.setBuffer(null);
            item.setCount(count);
            item.setStatus(sequence);
            items.add(item);
        }
    }

    /**
     * Queues text as a char copy with count 0; serialize writes it for kinds 1 and 2 using the
     * platform default charset.
     */
    public void addStringItem(byte kind, short code, char[] data) {
        RecordData item = new RecordData();
        if (items != null) {
            item.setKind(kind);
            item.setCode(code);
            String strData = new String(data) + "";
            item.setBuffer(strData.toCharArray());
            item.setCount(0);
            item.setStatus(sequence);
            items.add(item);
        }
    }

    /**
     * Packs pairs of hex digits into destination chars, high digit first, so "3f" gives 0x3F; an
     * odd count leaves the last digit as a high nibble, so "a" gives 0xA0.
     */
    public void hexToBytes(char[] data, int chars, char[] destination) {
        for (int i = 0; i < chars; i++) {
            int s = data[i];
            if (s >= 0x30 && s <= 0x39)
                s = s - 0x30;
            else if (s >= 0x61 && s <= 0x66)
                s = s - 0x61 + 10;
            else if (s >= 0x41 && s <= 0x46)
                s = s - 0x41 + 10;
            // An even index starts a new output char, so it is zeroed before the high nibble is
            // added.
            if (i % 2 == 0) {
                s *= 16;
                destination[i / 2] = 0;
            }
            destination[i / 2] += s;
        }

    }

    /**
     * Walks fields made of a type byte, flags short and level byte plus a type-dependent value,
     * filling entry count when field_infos is given; the array comes from a counting pass over the
     * same bytes, so indexes stay in range. Returns false on a truncated stream or an unknown
     * type, and otherwise sets info's count.
     */
    public boolean parseFields(BinaryStream ds, PacketHeader[] field_infos,
            ExchangeRequestInfo info) throws IOException {
        int count = 0;
        while (ds.getPosition() < ds.getLength()) {
            PacketHeader field_info = null;
            if (field_infos != null)
                field_info = field_infos[count];

            if (ds.getPosition() + 1 + 2 + 1 > ds.getLength())
                return false;
            int position = 0;
            byte type = ds.readByte();
            if (field_info != null)
                field_info.setType((type));
            short flags = ds.readShort();
            if (field_info != null)
                field_info.setFlags((flags));
            byte level = ds.readByte();
            if (field_info != null)
                field_info.setLevel((level));

            // Types 1 to 4 hold zero-terminated text, and reaching the end without a terminator
            // rejects the list.
            if (0x01 == type || 0x02 == type || 0x03 == type || 0x04 == type) {
                int index = 0;
                position = index;

                while (ds.getPosition() + index < ds.getLength()
                        && ds.getData()[ds.getPosition() + index] != 0) {
                    index++;
                    position = index;
                }
                if (ds.getPosition() + index == ds.getLength())
                    return false;

                if (field_info != null) {
                    // Types 1 and 2 keep the text with its terminator as name chars, and the
                    // offset is that length.
                    if (0x01 == type || 0x02 == type) {
                        byte[] bytes = new byte[index + 1];
                        byte[] data = ds.getDataFrom(ds.getPosition());
                        for (int i = 0; i < bytes.length; i++)
                            bytes[i] = data[i];
                        String str = new String(bytes);
                        if (str != null) {
                            field_info.setNameChars(str.toCharArray());
                        }
                        field_info.setOffset((field_info.getNameChars().length));
                    } else {
                        // Types 3 and 4 are hex text: the offset is half the digit count rounded
                        // up (5 digits give 3), and the decoded bytes become the value chars.
                        if (position % 2 == 0) {
                            field_info.setOffset((position / 2));
                        } else {
                            field_info
                                    .setOffset(((position + 1) / 2));
                        }
                        field_info.setValueChars(new char[field_info.getOffset()]);
                        byte[] data = ds.getDataFrom(ds.getPosition());
                        hexToBytes(new String(data).toCharArray(),
                                position, field_info.getValueChars());
                    }
                }
                // Steps past the text and its terminator.
                ds.skipBytes(position + 1);
            } else if (0x05 == type || 0x06 == type || 0x07 == type
                    || 0x08 == type) {
                // Types 5 to 8 carry one status byte, types 9 and 10 a short, and the long list
                // below a 4-byte length.
                if (ds.getPosition() + 1 > ds.getLength())
                    return false;
                byte status = ds.readByte();
                if (field_info != null) {
                    field_info.setStatus(status);
                    field_info.setOffset(1);
                }
            } else if (0x09 == type || 0x0A == type) {
                if (ds.getPosition() + 2 > ds.getLength())
                    return false;
                short value = ds.readShort();
                if (field_info != null) {
                    field_info.setCount(value);
                    field_info.setOffset(2);
                }
            } else if (0x0B == type || 0x0C == type || 0x0D == type
                    || 0x0E == type || 0x0F == type || 0x10 == type
                    || 0x15 == type || 0x16 == type || 0x17 == type
                    || 0x18 == type || 0x19 == type || 0x1a == type
                    || 0x1F == type || 0x20 == type || 0x29 == type
                    || 0x2a == type || 0x2B == type || 0x2C == type
                    || 0x2D == type || 0x2E == type || 0x2F == type
                    || 0x30 == type) {
                if (ds.getPosition() + 4 > ds.getLength())
                    return false;
                int length = ds.readInt();
                if (field_info != null) {
                    field_info.setLength(length);
                    field_info.setOffset(4);
                }
            } else {
                return false;
            }
            count++;
        }// while

        info.setCount(count);
        return true;
    }

    /**
     * Starts a new request: clears sequence, items and buffer, sets version and a zero session id,
     * and picks mode by whether a decompressor exists. Without a store the state falls back to the
     * default; with a store, state operationTypeAlt gets a zeroed extraData, counterTypeCode
     * reuses the last response key, and any other state keeps the previous extraData.
     */
    public void reset() {
        sequence = 0;
        items = new ArrayList();
        buffer = new byte[AppConstants.pageSize];
        bufferLength = 0;
        items.clear();
        version = 0x10022;
        sessionId = 0;
		if (decompressor == null)
			mode = AppConstants.channelTypeDefault;
		else
			mode = AppConstants.channelTypeAlt;
		if (store == null) {
			state = AppConstants.operationTypeDefault;
			extraData = new byte[AppConstants.pageSizeSmall];
		} else if (state == AppConstants.operationTypeAlt) {
			extraData = new byte[AppConstants.pageSizeSmall];
		} else if (state == AppConstants.counterTypeCode) {
			extraData = key;
		}
    }

    public void resetRecords() {
        records = new ArrayList();
        key = new byte[AppConstants.pageSizeSmall];
        compressed = 0;
        encrypted = 0;
        records.clear();
    }

    /**
     * Writes the 0xFF marker, version, session, mode and state, then extraData only for
     * counterTypeCode, then the buffer length byte and that many bytes, then the items; returns
     * null if no writer is made.
     */
    public byte[] serialize() throws IOException {
        byte[] data = null;
        BinaryStream ds = BinaryStream.createWriter();
        if (ds == null)
            return null;
        ds.writeByte(((byte) 0xFF));
        ds.writeInt((version));
        ds.writeInt((sessionId));
        ds.writeByte((mode));
        ds.writeByte((state));
        if (AppConstants.counterTypeCode == state)
			ds.writeBytes(extraData);
        ds.writeByte((bufferLength));
        for (int i = 0; i < (int) bufferLength; i++)
			ds.writeByte((buffer[i]));
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                RecordData item = (RecordData) items.get(i);
                // Sequence times 16 fills the high nibble, so kind 5 with sequence 1 gives 0x15.
                ds.writeByte((byte) (item.getKind() + 16
                        * item.getStatus()));
                ds.writeShort((short) item.getCode());
                // Kinds 1 and 2 write text bytes with no length or terminator; kinds 3, 4 and 5
                // write count as a byte, short or int; other kinds write only the kind byte and
                // code.
                switch (item.getKind()) {
                    case 0x01:
                    case 0x02:
                        if (item.getBuffer() != null) {
                            String s = new String(item.getBuffer());
                            byte[] bytes = s.getBytes();
                            ds.writeBytes(bytes);
                        }
                        break;
                    case 0x03:
                        ds.writeByte((byte) item.getCount());
                        break;
                    case 0x04:
                        ds.writeShort((short) item.getCount());
                        break;
                    case 0x05:
                        ds.writeInt((int) item.getCount());
                        break;
                }
            }
        }

        data = ds.toByteArray();
        return data;
    }

    /**
     * Inflates the rest of the stream only when compressed is 1, bytes remain and a decompressor
     * is set; otherwise the stream is returned unchanged.
     */
    private BinaryStream reAssign(BinaryStream ds) {
        int l = ds.getLength() - ds.getPosition();
        if (1 != compressed || l <= 0 || decompressor == null)
            return ds;
        decompressor.setInput(ds.getDataFrom(ds.getPosition()), l);
        byte[] buffer = decompressor.decompress();
        if (buffer == null)
            return null;
        ds = BinaryStream.createReader(buffer);
        return ds;
    }

    private BinaryStream processPayload(BinaryStream ds) {
        byte[] payload = decryptPayload(ds);
        // The restored bytes replace the stream only when encrypted equals counterTypeCode.
        if (payload != null && AppConstants.counterTypeCode == encrypted)
            ds = BinaryStream.createReader(payload);
        return ds;
    }

    // 按缓存的上次数据逐字节相加还原，并缓存本次数据
    private byte[] decryptPayload(BinaryStream ds) {
        byte[] result = null;
        int _data_length = ds.getLength() - ds.getPosition();
        // Does nothing and returns null unless state is operationTypeAlt or counterTypeCode and
        // bytes remain.
        if ((AppConstants.operationTypeAlt == state || AppConstants.counterTypeCode == state)
                && _data_length > 0) {
            result = ds.getDataFrom(ds.getPosition());
            if (AppConstants.counterTypeCode == encrypted) {
                PacketData item = store.find(sourceId, cacheKey);
                if (item != null) {
                    // Adds over the shorter length only, so 10 new bytes against 6 cached bytes
                    // leave the last 4 as received.
                    int length = (_data_length < item.getLength()) ? _data_length
                            : item.getLength();
                    for (int i = 0; i < length; i++)
						result[i] += item.getPayload()[i];
                }
            }
            // Any nonzero encrypted flag stores the result under sourceId and cacheKey, so the
            // next packet adds onto it; store must be set on this path.
            if (encrypted != 0) {
                PacketData item = new PacketData(sourceId, cacheKey);
                item.setData(key, result, _data_length);
                store.addOrMerge(item);
            }
        }
        return result;
    }
}
