/*
 * Prints each department returned by getUserDept for the user id given as the first argument. The
 * session is closed by try-with-resources.
 */
package cn.com.pc.cloud.sdk.mapper;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;

public class Example {

    public static void main(String[] args) throws Exception {
        try (SqlSession session = new SqlSessionFactoryBuilder().build(Resources.getResourceAsStream("mybatis-config.xml")).openSession()) {
            session.getMapper(DeptMapper.class).getUserDept(Long.valueOf(args[0])).forEach(System.out::println);
        }
    }
}
