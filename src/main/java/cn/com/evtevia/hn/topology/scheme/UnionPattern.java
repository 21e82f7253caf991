package cn.com.evtevia.hn.topology.scheme;

/**
 * 由若干 AtomicPattern 组成的联合模式
 */
class UnionPattern
{
};
