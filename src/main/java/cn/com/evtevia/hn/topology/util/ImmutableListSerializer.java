/*
 * Writes a list as its length followed by each element tagged with its class. It reads the list
 * back the same way into a new list built with Guava's builder, so a list whose elements have
 * mixed types round-trips.
 */
package cn.com.evtevia.hn.topology.util;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.google.common.collect.ImmutableList;

/**
 * Kryo serializer for Guava's ImmutableList: the size, then each element with its class.
 */
public class ImmutableListSerializer extends Serializer<ImmutableList<Object>> {

    public ImmutableListSerializer() {
        // Null lists are not accepted, and the immutable flag lets Kryo's copy hand back the same
        // list.
        super(false, true);
    }

    @Override
    public void write(Kryo kryo, Output output, ImmutableList<Object> list) {
        output.writeInt(list.size(), true);
        for (Object element : list) {
            kryo.writeClassAndObject(output, element);
        }
    }

    @Override
    public ImmutableList<Object> read(Kryo kryo, Input input, Class<ImmutableList<Object>> type) {
        int size = input.readInt(true);
        ImmutableList.Builder<Object> builder = ImmutableList.builder();
        for (int i = 0; i < size; i++) {
            builder.add(kryo.readClassAndObject(input));
        }
        return builder.build();
    }
}
