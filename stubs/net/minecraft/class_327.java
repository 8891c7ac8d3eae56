// Stand-in for Minecraft's text renderer (class_327); not part of the mod.
package net.minecraft;

public class class_327 {
}
