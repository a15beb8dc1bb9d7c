/*
 * Computes the SM3 digest of text encoded as UTF-8 and returns it as 64 lower-case hex digits.
 * encryptData encodes the string, and hash pads it with pad. hash then runs each 64-byte block
 * through message expansion and 64 compression rounds, chaining the eight-word state in v. Finally
 * it writes that state big-endian into 32 bytes. ff, gg, p0 and p1 are the round's boolean and
 * permutation functions. Nothing is kept between calls, and the static tables are only read.
 */
package com.velrovik.ldzp.utils.SM3;

import java.nio.charset.Charset;

/**
 * SM3 密码杂凑算法（GB/T 32905-2016），输出 256 位摘要。
 * encryptData("abc") gives 66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0.
 */
public class SM3Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    // 初始值 IV
    private static final int[] IV = {
            0x7380166f, 0x4914b2b9, 0x172442d7, 0xda8a0600,
            0xa96f30bc, 0x163138aa, 0xe38dee4d, 0xb0fb0e4e
    };
    // 常量 T：0 ≤ j ≤ 15 与 16 ≤ j ≤ 63
    private static final int T_LOW = 0x79cc4519;
    private static final int T_HIGH = 0x7a879d8a;

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 对字符串（UTF-8 编码）求 SM3 摘要，返回 64 位小写十六进制字符串。Null is taken as "".
     */
    public static String encryptData(String data) {
        // A null argument hashes zero bytes; pad still makes one 64-byte block from it.
        byte[] digest = hash((data == null ? "" : data).getBytes(UTF_8));
        char[] out = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The shift sign-extends a negative byte and the mask keeps only its high nibble: byte
            // 0xe0 (-32) >> 4 is -2, and -2 & 0x0f is 14, giving 'e'.
            out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[digest[i] & 0x0f];
        }
        return new String(out);
    }

    private static byte[] hash(byte[] message) {
        byte[] padded = pad(message);
        // The clone matters because v is changed in place by the XORs below; writing into IV
        // itself would make the next call start from this digest.
        int[] v = IV.clone();
        // Both arrays are reused for every block; each entry is rewritten for the block before it
        // is read.
        int[] w = new int[68];
        int[] w1 = new int[64];
        for (int offset = 0; offset < padded.length; offset += 64) {
            // 消息扩展
            for (int j = 0; j < 16; j++) {
                int i = offset + j * 4;
                // Big-endian word from four bytes; the & 0xff stops a negative byte from
                // sign-extending over the higher bits.
                w[j] = ((padded[i] & 0xff) << 24) | ((padded[i + 1] & 0xff) << 16)
                        | ((padded[i + 2] & 0xff) << 8) | (padded[i + 3] & 0xff);
            }
            for (int j = 16; j < 68; j++) {
                w[j] = p1(w[j - 16] ^ w[j - 9] ^ Integer.rotateLeft(w[j - 3], 15))
                        ^ Integer.rotateLeft(w[j - 13], 7) ^ w[j - 6];
            }
            for (int j = 0; j < 64; j++) {
                // w1[63] reads w[67], which is why w holds 68 words.
                w1[j] = w[j] ^ w[j + 4];
            }
            // 压缩函数
            int a = v[0], b = v[1], c = v[2], d = v[3], e = v[4], f = v[5], g = v[6], h = v[7];
            for (int j = 0; j < 64; j++) {
                int t = j < 16 ? T_LOW : T_HIGH;
                // Java's rotateLeft already takes the distance mod 32, so for j = 33 the constant
                // is rotated by 1.
                int ss1 = Integer.rotateLeft(Integer.rotateLeft(a, 12) + e + Integer.rotateLeft(t, j % 32), 7);
                int ss2 = ss1 ^ Integer.rotateLeft(a, 12);
                // The int additions wrap modulo 2^32, which is the word arithmetic the rounds
                // need.
                int tt1 = ff(j, a, b, c) + d + ss2 + w1[j];
                int tt2 = gg(j, e, f, g) + h + ss1 + w[j];
                // Each state word takes its neighbour's old value before that neighbour is
                // overwritten, so this order must stay.
                d = c;
                c = Integer.rotateLeft(b, 9);
                b = a;
                a = tt1;
                h = g;
                g = Integer.rotateLeft(f, 19);
                f = e;
                e = p0(tt2);
            }
            // XOR with the state from before the block chains this block's result into the next
            // one.
            v[0] ^= a;
            v[1] ^= b;
            v[2] ^= c;
            v[3] ^= d;
            v[4] ^= e;
            v[5] ^= f;
            v[6] ^= g;
            v[7] ^= h;
        }
        byte[] digest = new byte[32];
        for (int i = 0; i < 8; i++) {
            // The unsigned shift and byte cast keep one byte each, most significant first.
            digest[i * 4] = (byte) (v[i] >>> 24);
            digest[i * 4 + 1] = (byte) (v[i] >>> 16);
            digest[i * 4 + 2] = (byte) (v[i] >>> 8);
            digest[i * 4 + 3] = (byte) v[i];
        }
        return digest;
    }

    /**
     * 填充：追加比特 1，补 0 至长度 ≡ 448 (mod 512)，再追加 64 位大端的消息比特长度
     */
    private static byte[] pad(byte[] message) {
        // long because message.length * 8 overflows int once the message reaches 2^28 bytes.
        long bitLength = (long) message.length * 8;
        // Smallest multiple of 64 that holds the message plus the 0x80 byte plus 8 length bytes: a
        // length of 55 gives 64, 56 gives 128 and 0 gives 64.
        int paddedLength = ((message.length + 8) / 64 + 1) * 64;
        byte[] padded = new byte[paddedLength];
        // The new array is all zeros, so the zero fill between 0x80 and the length needs no loop.
        System.arraycopy(message, 0, padded, 0, message.length);
        padded[message.length] = (byte) 0x80;
        for (int i = 0; i < 8; i++) {
            // i = 0 puts the lowest byte of the bit length in the last position, so the length
            // ends up big-endian.
            padded[paddedLength - 1 - i] = (byte) (bitLength >>> (8 * i));
        }
        return padded;
    }

    private static int ff(int j, int x, int y, int z) {
        // XOR for the first 16 rounds; after that, each bit takes the majority of x, y and z.
        return j < 16 ? x ^ y ^ z : (x & y) | (x & z) | (y & z);
    }

    private static int gg(int j, int x, int y, int z) {
        // After round 15, each bit comes from y where x has a 1 and from z where x has a 0.
        return j < 16 ? x ^ y ^ z : (x & y) | (~x & z);
    }

    private static int p0(int x) {
        return x ^ Integer.rotateLeft(x, 9) ^ Integer.rotateLeft(x, 17);
    }

    private static int p1(int x) {
        return x ^ Integer.rotateLeft(x, 15) ^ Integer.rotateLeft(x, 23);
    }
}
