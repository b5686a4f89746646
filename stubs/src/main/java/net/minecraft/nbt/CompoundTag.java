// Stand-in for the host (Minecraft 1.20.1): only what the mod calls.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/** Named values; numbers, booleans and arrays are kept as plain Java values. */
public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public byte id() { return TAG_COMPOUND; }
    public Set<String> keys() { return tags.keySet(); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    /** Type 99 matches any number, as in the host. */
    public boolean m_128425_(String key, int type) {
        Object v = tags.get(key);
        if (v == null) return false;
        if (type == 99) return v instanceof Number || v instanceof Boolean;
        return v instanceof Tag t ? t.id() == type : type == TAG_INT_ARRAY && v instanceof int[];
    }
    public void m_128473_(String key) { tags.remove(key); }
    /**
     * The host returns the key's previous value, or null; this returns the new one.
     */
    public Tag m_128365_(String key, Tag value) { tags.put(key, value); return value; }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public void m_128350_(String key, float value) { tags.put(key, value); }
    public void m_128347_(String key, double value) { tags.put(key, value); }
    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }
    /**
     * Stores a copy; the host keeps the given array itself.
     */
    public void m_128385_(String key, int[] value) { tags.put(key, value.clone()); }
    public void m_128362_(String key, UUID id) { tags.put(key, new int[]{(int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(), (int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()}); }
    private Number number(String key) { return tags.get(key) instanceof Number n ? n : 0; }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public float m_128457_(String key) { return number(key).floatValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public byte getByte(String key) { return number(key).byteValue(); }
    public boolean m_128471_(String key) { return getByte(key) != 0; }
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.value() : ""; }
    public int[] m_128465_(String key) { return tags.get(key) instanceof int[] a ? a : new int[0]; }
    public boolean m_128403_(String key) { return tags.get(key) instanceof int[] a && a.length == 4; }
    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        // Longer arrays use their first four ints; the host throws unless there are exactly four.
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    /** A missing or other-typed entry gives a new empty tag that is not stored. */
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type) ? l : new ListTag();
    }
    /**
     * Numbers and int arrays give null here; the host returns their tags.
     */
    public Tag get(String key) { return tags.get(key) instanceof Tag t ? t : null; }
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }
    /** The binary form the host sends and saves: per entry a type byte, the name, the value. */
    public void write(java.io.DataOutput out) throws java.io.IOException {
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            out.writeByte(typeOf(e.getValue()));
            out.writeUTF(e.getKey());
            writeValue(out, e.getValue());
        }
        out.writeByte(0);
    }
    public static CompoundTag read(java.io.DataInput in) throws java.io.IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != 0; type = in.readByte()) {
            String key = in.readUTF();
            tag.tags.put(key, readValue(in, type));
        }
        return tag;
    }
    private static byte typeOf(Object v) {
        return v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof Float ? 5 : v instanceof Double ? 6
                : v instanceof int[] ? TAG_INT_ARRAY : ((Tag) v).id();
    }
    /**
     * Lists write their size, then a type byte per element; the host writes the element type once,
     * before the size.
     */
    private static void writeValue(java.io.DataOutput out, Object v) throws java.io.IOException {
        if (v instanceof Byte b) out.writeByte(b);
        else if (v instanceof Integer i) out.writeInt(i);
        else if (v instanceof Long l) out.writeLong(l);
        else if (v instanceof Float f) out.writeFloat(f);
        else if (v instanceof Double d) out.writeDouble(d);
        else if (v instanceof int[] a) { out.writeInt(a.length); for (int i : a) out.writeInt(i); }
        else if (v instanceof StringTag s) out.writeUTF(s.value());
        else if (v instanceof CompoundTag c) c.write(out);
        else if (v instanceof ListTag l) { out.writeInt(l.size()); for (Tag t : l) { out.writeByte(t.id()); writeValue(out, t); } }
    }
    private static Object readValue(java.io.DataInput in, byte type) throws java.io.IOException {
        // Types 2, 7 and 12, which the host reads, fail here.
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 6: return in.readDouble();
            case TAG_STRING: return new StringTag(in.readUTF());
            case TAG_COMPOUND: return read(in);
            case TAG_INT_ARRAY: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
            case TAG_LIST: { ListTag l = new ListTag(); for (int n = in.readInt(); n > 0; n--) l.add((Tag) readValue(in, in.readByte())); return l; }
            default: throw new java.io.IOException("bad tag type " + type);
        }
    }
    /**
     * An int and a long of equal value print alike, so they compare equal here, unlike in the
     * host.
     */
    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && toString().equals(c.toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() {
        StringBuilder out = new StringBuilder("{");
        tags.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v));
        return out.append('}').toString();
    }
}
