package app.api;

import android.util.Base64;

import com.qq.tars.protocol.tars.TarsInputStream;
import com.qq.tars.protocol.tars.TarsOutputStream;
import com.qq.tars.protocol.tars.TarsStructBase;
import app.util.HttpUtil;
import app.wire.model.ApiRequest;
import app.wire.model.Entry;
import app.wire.model.GatewayEnvelope;
import app.wire.model.ListRequest;
import app.wire.model.ListResponse;
import app.wire.model.VideoBlock;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Calls of the YSP gateway (https://jacc.ysp.cctv.cn). A call is a GatewayEnvelope (command,
 * sequence and the TARS request) sealed for the gateway: a fresh P-256 key pair agrees a secret
 * with the gateway's key (ECDH), the first 16 bytes of its SHA-256 are the AES key, and the
 * payload is the fresh public key (X.509, after its length as a short), a 16-byte IV and the
 * AES/CBC text.
 * A frame, both ways, is: short command, long sequence, int length, data. The reply's data is
 * the TARS bytes of a GatewayEnvelope whose payload is the response struct.
 */
public class PacketECC {
    public static final String GATEWAY = "https://jacc.ysp.cctv.cn";
    /** The gateway's public key (X.509, P-256). */
    public static final String SERVER_KEY = "MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEUYgJOVGclQul/3kZC77hGpm7CnvesbhMcMIVryUOb2i1WKCnodfqU0x25coFiFo1IRIDsQcBMDExmfnMW32JAA==";

    public static byte[] buildRequest(byte[] body, int command, int sequence) {
        GatewayEnvelope envelope = new GatewayEnvelope();
        envelope.command = command;
        envelope.sequence = sequence;
        envelope.payload = body;
        return toBytes(envelope);
    }

    public static byte[] encodePayload(byte[] plain) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            generator.initialize(new ECGenParameterSpec("secp256r1"));
            KeyPair own = generator.generateKeyPair();
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(own.getPrivate());
            agreement.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decode(SERVER_KEY, Base64.DEFAULT))), true);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"), new IvParameterSpec(iv));
            byte[] sealed = cipher.doFinal(plain);
            byte[] ownKey = own.getPublic().getEncoded();
            return ByteBuffer.allocate(2 + ownKey.length + 16 + sealed.length).putShort((short) ownKey.length).put(ownKey).put(iv).put(sealed).array();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] packRequest(byte[] payload, short command, long sequence) {
        return ByteBuffer.allocate(14 + payload.length).putShort(command).putLong(sequence).putInt(payload.length).put(payload).array();
    }

    /** Reads a whole frame from the stream. */
    public static ByteBuffer readFrame(InputStream in) {
        return ByteBuffer.wrap(HttpUtil.readBytes(in));
    }

    /** The data field of a frame. */
    public static byte[] stripFrame(ByteBuffer frame) {
        frame.getShort();
        frame.getLong();
        byte[] data = new byte[frame.getInt()];
        frame.get(data);
        return data;
    }

    public static byte[] serialize(ApiRequest request) {
        return toBytes(request);
    }

    public static byte[] serializeListRequest(ListRequest request) {
        return toBytes(request);
    }

    /** The live streams of one list channel, as rows with title and vid. */
    public static ArrayList<HashMap<String, String>> fetchStreamList(String channelId, int command, int sequence) {
        return videoRows(call(serializeListRequest(new ListRequest(channelId, "", "", "", null, null, null, null, new RequestContext())), command, sequence));
    }

    /** The videos of a cid, a lid or a search, as rows with title and vid. */
    public static ArrayList<HashMap<String, String>> fetchVideoList(String cid, String lid, String query, int command, int sequence) {
        TarsOutputStream writer = new TarsOutputStream();
        writer.setServerEncoding("utf-8");
        writer.write(cid, 0);
        writer.write(lid, 1);
        writer.write(query, 2);
        return videoRows(call(writer.toByteArray(), command, sequence));
    }

    private static byte[] toBytes(TarsStructBase struct) {
        TarsOutputStream writer = new TarsOutputStream();
        writer.setServerEncoding("utf-8");
        struct.writeTo(writer);
        return writer.toByteArray();
    }

    /** Posts one call and returns the payload of the reply's GatewayEnvelope. */
    private static byte[] call(byte[] body, int command, int sequence) {
        byte[] response = HttpUtil.postBytes(GATEWAY, packRequest(encodePayload(buildRequest(body, command, sequence)), (short) command, sequence), null);
        TarsInputStream reader = new TarsInputStream(stripFrame(readFrame(new ByteArrayInputStream(response))));
        reader.setServerEncoding("utf-8");
        GatewayEnvelope envelope = new GatewayEnvelope();
        envelope.readFrom(reader);
        return envelope.payload;
    }

    /** The VideoBlock (48) entries of a ListResponse. */
    private static ArrayList<HashMap<String, String>> videoRows(byte[] payload) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        TarsInputStream reader = new TarsInputStream(payload);
        reader.setServerEncoding("utf-8");
        ListResponse list = new ListResponse();
        list.readFrom(reader);
        for (Entry entry : list.items) {
            if (entry.type != 48) continue;
            reader = new TarsInputStream(entry.data);
            reader.setServerEncoding("utf-8");
            VideoBlock video = new VideoBlock();
            video.readFrom(reader);
            HashMap<String, String> row = new HashMap<>();
            row.put("title", video.title.text);
            row.put("vid", MediaUrlResolver.firstGroup("vid=(\\w+)", video.action.url));
            rows.add(row);
        }
        return rows;
    }
}
