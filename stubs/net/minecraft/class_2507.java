// Stand-in for Minecraft's NbtIo (class_2507); not part of the mod.
// Reads and writes uncompressed NBT files, as servers.dat is, through adventure-nbt.
package net.minecraft;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.kyori.adventure.nbt.BinaryTagIO;

public class class_2507 {
    public static class_2487 method_10633(Path path) throws IOException {
        return Files.exists(path) ? new class_2487(BinaryTagIO.reader().read(path)) : null;
    }

    public static void method_10630(class_2487 compound, Path path) throws IOException {
        BinaryTagIO.writer().write(compound.tag, path);
    }
}
