/*
 * Builds Tuple and OutputCollector objects from dynamic proxies so tests can call a bolt's execute
 * directly. A tuple answers its source, its stream and its values; a collector appends what it
 * receives to lists the caller owns.
 */
package cn.com.evtevia.hn.topology;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.storm.Constants;
import org.apache.storm.task.IOutputCollector;
import org.apache.storm.task.OutputCollector;
import org.apache.storm.tuple.Tuple;

/** Tuples and collectors for driving bolts through execute, as a worker would. */
public final class TestTuples {

    public static Tuple of(Object... values) {
        return tuple("upstream", "default", values);
    }

    public static Tuple tick() {
        // Storm's TupleUtils.isTick checks exactly these two ids, so the bolts treat this tuple as
        // a tick.
        return tuple(Constants.SYSTEM_COMPONENT_ID, Constants.SYSTEM_TICK_STREAM_ID);
    }

    private static Tuple tuple(String component, String stream, Object... values) {
        List<Object> list = Arrays.asList(values);
        return (Tuple) Proxy.newProxyInstance(Tuple.class.getClassLoader(), new Class<?>[] {Tuple.class},
            (proxy, method, args) -> {
                switch (method.getName()) {
                    case "getSourceComponent": return component;
                    case "getSourceStreamId": return stream;
                    case "getValues": return list;
                    case "toString": return list.toString();
                    // args[0] is the field index; getLong returns the stored object itself, so the
                    // value must already be a Long.
                    case "getValue": case "getString": case "getLong": return list.get((Integer) args[0]);
                    // Any other call throws, equals and hashCode included, so a bolt that uses a
                    // method not handled here fails the test at once.
                    default: throw new UnsupportedOperationException(method.getName());
                }
            });
    }

    public static OutputCollector collector(List<List<Object>> emitted) {
        return collector(emitted, new ArrayList<>());
    }

    /** A collector that adds the values of each emitted tuple to emitted, and each acked tuple to acked. */
    @SuppressWarnings("unchecked")
    public static OutputCollector collector(List<List<Object>> emitted, List<Tuple> acked) {
        return new OutputCollector((IOutputCollector) Proxy.newProxyInstance(IOutputCollector.class.getClassLoader(),
            new Class<?>[] {IOutputCollector.class}, (proxy, method, args) -> {
                if ("ack".equals(method.getName())) {
                    acked.add((Tuple) args[0]);
                    return null;
                }
                // Every call other than ack is treated as emit(stream, anchors, values), whose
                // third argument is the value list.
                emitted.add((List<Object>) args[2]);
                // emit returns the ids of the tasks that received the tuple; here there are none.
                return Collections.emptyList();
            }));
    }
}
