/*
 * Builds one SqlSessionFactory from mybatis-config.xml on the classpath when the class loads, and
 * gives each thread its own SqlSession held in a ThreadLocal. A thread gets its session from
 * getSqlSession and commits or rolls back through this class. It must then call close, so that the
 * session is released and its next call opens a new one.
 */
package cn.com.evtevia.hn.topology.util;

import java.io.InputStream;

import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MyBatisUtil {
    
    private static final Logger logger = LoggerFactory.getLogger(MyBatisUtil.class);
    
    private static SqlSessionFactory factory = null;
    
    private static ThreadLocal<SqlSession> sessionHolder = new ThreadLocal<>();
    
    
    static {
        // 指定xml文件路径
        String resource = "mybatis-config.xml";
        InputStream iStream = MyBatisUtil.class.getClassLoader().getResourceAsStream(resource);
        try {
            // Any failure is logged and rethrown, so class initialization fails and later uses of
            // the class get NoClassDefFoundError.
            factory = new SqlSessionFactoryBuilder().build(iStream);
        } catch (Throwable e) {
            logger.error("mybatis 初始化失败", e);
            throw new RuntimeException(e);
        }
    }
    
    public static SqlSession getSqlSession() {
        if(sessionHolder.get() == null)
            sessionHolder.set(factory.openSession());
        return sessionHolder.get();
    }
    
    /**
     * The flag applies only when this thread has no session yet; an existing session is returned
     * with its commit mode unchanged.
     */
    public static SqlSession getSqlSession(boolean isAutoCommit) {
        if(sessionHolder.get() == null)
            sessionHolder.set(factory.openSession(isAutoCommit));
        return sessionHolder.get();
    }
    
    public static void commit() {
        sessionHolder.get().commit();
    }
    
    public static void rollback() {
        sessionHolder.get().rollback();
    }
    
    public static void close() {
        if(sessionHolder.get() != null) {
            sessionHolder.get().close();
            // remove clears the slot so a reused thread does not get back a closed session.
            sessionHolder.remove();
        }
    }
}
