// Stand-in for Minecraft's NbtList (class_2499) of compounds; not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_2499 {
    final List<class_2487> compounds = new ArrayList<>();

    public int size() {
        return compounds.size();
    }

    public boolean add(class_2487 compound) {
        return compounds.add(compound);
    }

    public class_2487 method_10602(int index) {
        return compounds.get(index);
    }
}
