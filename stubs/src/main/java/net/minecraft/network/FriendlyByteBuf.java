// Stand-in for the host (Minecraft 1.20.1): only what the mod calls, over a netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class FriendlyByteBuf {
    private final ByteBuf buf;

    public FriendlyByteBuf(ByteBuf buf) { this.buf = buf; }
    public FriendlyByteBuf writeBoolean(boolean v) { buf.writeBoolean(v); return this; }
    public boolean readBoolean() { return buf.readBoolean(); }
    public FriendlyByteBuf writeByte(int v) { buf.writeByte(v); return this; }
    public short readUnsignedByte() { return buf.readUnsignedByte(); }
    public FriendlyByteBuf writeInt(int v) { buf.writeInt(v); return this; }
    public int readInt() { return buf.readInt(); }
    public FriendlyByteBuf writeFloat(float v) { buf.writeFloat(v); return this; }
    public float readFloat() { return buf.readFloat(); }
    /** Seven bits a byte, low first; the top bit says more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) { buf.writeByte(value & 0x7F | 0x80); value >>>= 7; }
        buf.writeByte(value);
        return this;
    }
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = buf.readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new IllegalStateException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }
    public FriendlyByteBuf m_130077_(UUID id) { buf.writeLong(id.getMostSignificantBits()); buf.writeLong(id.getLeastSignificantBits()); return this; }
    public UUID m_130259_() { return new UUID(buf.readLong(), buf.readLong()); }
    /**
     * No length limit here; the host refuses strings over 32767 chars on write and read.
     */
    public FriendlyByteBuf writeUtf(String text) { byte[] bytes = text.getBytes(StandardCharsets.UTF_8); m_130130_(bytes.length); buf.writeBytes(bytes); return this; }
    public String readUtf() { byte[] bytes = new byte[m_130242_()]; buf.readBytes(bytes); return new String(bytes, StandardCharsets.UTF_8); }
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return writeUtf(id.toString()); }
    public ResourceLocation m_130281_() { return new ResourceLocation(readUtf()); }
    /** An empty stack is a single false; otherwise true, then the saved stack. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // The host writes the item's registry id, the count as one byte and its tag, not the saved
        // stack as here.
        writeBoolean(!stack.m_41619_());
        if (!stack.m_41619_()) {
            try { stack.m_41739_(new CompoundTag()).write(new DataOutputStream(new ByteBufOutputStream(buf))); }
            catch (IOException e) { throw new UncheckedIOException(e); }
        }
        return this;
    }
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        try { return ItemStack.m_41712_(CompoundTag.read(new DataInputStream(new ByteBufInputStream(buf)))); }
        catch (IOException e) { throw new UncheckedIOException(e); }
    }
    public int readableBytes() { return buf.readableBytes(); }
}
