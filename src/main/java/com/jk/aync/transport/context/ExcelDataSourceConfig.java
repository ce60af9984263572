/*
 * Wires the mappers in the context mapper package to a MyBatis-Plus session factory over the
 * "excelDataSource" bean, and adds a transaction manager over the same data source.
 */
package com.jk.aync.transport.context;

import com.baomidou.mybatisplus.extension.spring.MybatisSqlSessionFactoryBean;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

// Excel数据源配置
@Configuration
@MapperScan(basePackages = "com.jk.aync.transport.context.mapper", sqlSessionFactoryRef = "excelSqlSessionFactory")
public class ExcelDataSourceConfig {

    @Bean(name = "excelSqlSessionFactory")
    public SqlSessionFactory excelSqlSessionFactory(@Qualifier("excelDataSource") DataSource dataSource) throws Exception {
        MybatisSqlSessionFactoryBean sessionFactory = new MybatisSqlSessionFactoryBean();
        sessionFactory.setDataSource(dataSource);
        return sessionFactory.getObject();
    }

    /**
     * Covers the mapper calls only because it takes the same qualified data source as the session
     * factory.
     */
    @Bean(name = "excelTransactionManager")
    public DataSourceTransactionManager excelTransactionManager(@Qualifier("excelDataSource") DataSource dataSource) {
        return new DataSourceTransactionManager(dataSource);
    }
}
