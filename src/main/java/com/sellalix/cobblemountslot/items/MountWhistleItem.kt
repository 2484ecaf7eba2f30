/*
 * Defines an item whose use action does its work only when world.field_9236 is false and the user
 * is a class_3222. In that case it sends OpenSelectionScreenPacket when method_5715 is true and
 * method_5765 is false, and otherwise calls CobbleMountSlot.summonMount. Whether or not either
 * branch runs, it returns the stack from the used hand wrapped by class_1271.method_22427.
 */
package com.sellalix.cobblemountslot.items

import com.sellalix.cobblemountslot.CobbleMountSlot
import com.sellalix.cobblemountslot.network.OpenSelectionScreenPacket
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1268
import net.minecraft.class_1271
import net.minecraft.class_1657
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1937
import net.minecraft.class_3222

class MountWhistleItem(settings: class_1792.class_1793) : class_1792(settings) {

    override fun method_7836(world: class_1937, user: class_1657, hand: class_1268): class_1271<class_1799> {
        if (!world.field_9236 && user is class_3222) {
            if (user.method_5715() && !user.method_5765()) {
                ServerPlayNetworking.send(user, OpenSelectionScreenPacket())
            } else {
                CobbleMountSlot.summonMount(user)
            }
        }
        return class_1271.method_22427(user.method_5998(hand))
    }
}
