package RalneNix;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes a small hive laid out as a real regf file: a 4096-byte base block, one hbin at 0x1000.
 * ROOT (values Count, Greeting, unnamed) has subkeys A and B in an lf list; A has A1 and A2 in an
 * lh list; B has an ri list that points to an li list (B1) and an lh list (B2, B3).
 */
public class TestHive {

    private final ByteBuffer b = ByteBuffer.allocate(0x2000).order(ByteOrder.LITTLE_ENDIAN);
    private int next = 0x20; // next free cell, from the first hbin
    private int sk = -1; // the one security record all keys share

    // A used cell for len record bytes; returns its offset from the first hbin
    private int cell(int len) {
        int off = next;
        int size = (len + 4 + 7) & ~7;
        b.putInt(0x1000 + off, -size);
        next += size;
        return off;
    }

    private void sign(int off, String sign) {
        b.put(0x1000 + off + 4, (byte) sign.charAt(0)).put(0x1000 + off + 5, (byte) sign.charAt(1));
    }

    private int key(String name, int flags, int parent) {
        int nk = cell(76 + name.length());
        int p = 0x1000 + nk;
        sign(nk, "nk");
        b.putShort(p + 6, (short) flags);
        b.putInt(p + 20, parent);
        for (int field : new int[] { 32, 36, 44, 52 })
            b.putInt(p + field, -1);
        if (sk < 0) {
            // sk: a list of itself, then a use count and an empty self-relative descriptor
            sk = cell(20 + 20);
            sign(sk, "sk");
            b.putInt(0x1000 + sk + 8, sk).putInt(0x1000 + sk + 12, sk).putInt(0x1000 + sk + 20, 20);
            b.putShort(0x1000 + sk + 24, (short) 1).putShort(0x1000 + sk + 26, (short) 0x8000);
        }
        b.putInt(p + 48, sk).putInt(0x1000 + sk + 16, b.getInt(0x1000 + sk + 16) + 1);
        b.putShort(p + 76, (short) name.length());
        b.put(p + 80, name.getBytes(StandardCharsets.US_ASCII));
        return nk;
    }

    // Sets the key's subkey count and list
    private void subkeys(int nk, int count, int list) {
        b.putInt(0x1000 + nk + 24, count).putInt(0x1000 + nk + 32, list);
    }

    // An lf, lh, li or ri list of the given cells
    private int list(String sign, int... offs) {
        boolean pairs = sign.equals("lf") || sign.equals("lh");
        int list = cell(4 + offs.length * (pairs ? 8 : 4));
        sign(list, sign);
        b.putShort(0x1000 + list + 6, (short) offs.length);
        int p = 0x1000 + list + 8;
        for (int off : offs) {
            b.putInt(p, off);
            if (pairs)
                b.putInt(p + 4, sign.equals("lh") ? hash(off) : nameStart(off));
            p += pairs ? 8 : 4;
        }
        return list;
    }

    private String name(int nk) {
        byte[] name = new byte[b.getShort(0x1000 + nk + 76)];
        b.get(0x1000 + nk + 80, name);
        return new String(name, StandardCharsets.US_ASCII);
    }

    // The first four name characters, as an lf entry holds them
    private int nameStart(int nk) {
        byte[] start = new byte[4];
        byte[] name = name(nk).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(name, 0, start, 0, Math.min(4, name.length));
        return ByteBuffer.wrap(start).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    // The lh name hash: h * 37 + each upper-case character
    private int hash(int nk) {
        int h = 0;
        for (char c : name(nk).toUpperCase().toCharArray())
            h = h * 37 + c;
        return h;
    }

    private int value(String name, int type, byte[] data) {
        int vk = cell(20 + name.length());
        int p = 0x1000 + vk;
        sign(vk, "vk");
        b.putShort(p + 6, (short) name.length());
        if (data.length <= 4) {
            b.putInt(p + 8, data.length | 0x80000000);
            b.put(p + 12, data);
        } else {
            int cell = cell(data.length);
            b.put(0x1000 + cell + 4, data);
            b.putInt(p + 8, data.length).putInt(p + 12, cell);
        }
        b.putInt(p + 16, type);
        b.putShort(p + 20, (short) (name.isEmpty() ? 0 : 1));
        b.put(p + 24, name.getBytes(StandardCharsets.US_ASCII));
        return vk;
    }

    private void values(int nk, int... vks) {
        int list = cell(4 * vks.length);
        for (int i = 0; i < vks.length; i++)
            b.putInt(0x1000 + list + 4 + 4 * i, vks[i]);
        b.putInt(0x1000 + nk + 40, vks.length).putInt(0x1000 + nk + 44, list);
    }

    /**
     * @return the path of the hive written into dir
     */
    public static String write(File dir) throws IOException {
        TestHive h = new TestHive();
        ByteBuffer b = h.b;
        int root = h.key("ROOT", 0x2C, -1);
        int a = h.key("A", 0x20, root);
        int bk = h.key("B", 0x20, root);
        h.subkeys(root, 2, h.list("lf", a, bk));
        h.subkeys(a, 2, h.list("lh", h.key("A1", 0x20, a), h.key("A2", 0x20, a)));
        int li = h.list("li", h.key("B1", 0x20, bk));
        int lh = h.list("lh", h.key("B2", 0x20, bk), h.key("B3", 0x20, bk));
        h.subkeys(bk, 3, h.list("ri", li, lh));
        h.values(root,
                h.value("Count", 4, new byte[] { 42, 0, 0, 0 }),
                h.value("Greeting", 1, "hello\0".getBytes(StandardCharsets.UTF_16LE)),
                h.value("", 3, new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 }));
        // The rest of the hbin is one free cell
        b.putInt(0x1000 + h.next, 0x1000 - h.next);

        // Base block: signature, equal sequence numbers, version 1.5, root key, hbins size
        b.put(0, "regf".getBytes(StandardCharsets.US_ASCII));
        b.putInt(4, 1).putInt(8, 1).putInt(0x14, 1).putInt(0x18, 5).putInt(0x20, 1);
        b.putInt(0x24, root).putInt(0x28, 0x1000).putInt(0x2C, 1);
        int sum = 0;
        for (int i = 0; i < 0x1FC; i += 4)
            sum ^= b.getInt(i);
        b.putInt(0x1FC, sum);

        // hbin header: signature, its offset from the first hbin, its size
        b.put(0x1000, "hbin".getBytes(StandardCharsets.US_ASCII));
        b.putInt(0x1004, 0).putInt(0x1008, 0x1000);

        File file = new File(dir, "test.hive");
        Files.write(file.toPath(), b.array());
        return file.getPath();
    }
}
