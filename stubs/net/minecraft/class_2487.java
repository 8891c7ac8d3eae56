// Stand-in for Minecraft's NbtCompound (class_2487); not part of the mod.
// Holds an adventure-nbt compound, replaced on each put.
package net.minecraft;

import net.kyori.adventure.nbt.BinaryTagTypes;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class class_2487 {
    CompoundBinaryTag tag;

    public class_2487() {
        this(CompoundBinaryTag.empty());
    }

    class_2487(CompoundBinaryTag tag) {
        this.tag = tag;
    }

    /** The list of compounds under a key (type 10), empty when absent. */
    public class_2499 method_10554(String key, int type) {
        class_2499 list = new class_2499();
        tag.getList(key, BinaryTagTypes.COMPOUND).forEach(t -> list.add(new class_2487((CompoundBinaryTag) t)));
        return list;
    }

    public String method_10558(String key) {
        return tag.getString(key);
    }

    public boolean method_10545(String key) {
        return tag.get(key) != null;
    }

    public boolean method_10577(String key) {
        return tag.getBoolean(key);
    }

    public void method_10582(String key, String value) {
        tag = tag.putString(key, value);
    }

    public void method_10556(String key, boolean value) {
        tag = tag.putBoolean(key, value);
    }

    public void method_10566(String key, class_2499 list) {
        ListBinaryTag.Builder<CompoundBinaryTag> builder = ListBinaryTag.builder(BinaryTagTypes.COMPOUND);
        list.compounds.forEach(c -> builder.add(c.tag));
        tag = tag.put(key, builder.build());
    }
}
