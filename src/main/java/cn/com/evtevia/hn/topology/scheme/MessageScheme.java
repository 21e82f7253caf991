/*
 * Turns each raw message ByteBuffer from a spout into a tuple with a single field, "msg", holding
 * the bytes decoded as UTF-8 text.
 */
package cn.com.evtevia.hn.topology.scheme;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.storm.spout.Scheme;
import org.apache.storm.tuple.Fields;
import org.apache.storm.tuple.Values;

public class MessageScheme implements Scheme {

    // 声明序列化id
    private static final long serialVersionUID = -2763728096403997703L;

    @Override
    public Fields getOutputFields() {
        // 指定输出字段的名称
        return new Fields("msg");
    }

    @Override
    public List<Object> deserialize(ByteBuffer ser) {
        // 按 UTF-8 解码为字符串
        String s = StandardCharsets.UTF_8.decode(ser).toString();
        return new Values(s);
    }

}
