/*
 * Checks that a mapper insert is undone when a transaction run through the excelTransactionManager
 * bean is marked rollback-only. An embedded database is registered as excelDataSource before
 * refresh, one row is committed outside the transaction, and the row count must still be one
 * afterwards.
 */
package com.jk.aync.transport.context.mapper;

import com.jk.aync.transport.context.ExcelDataSourceConfig;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

import static org.junit.Assert.assertEquals;

public class ExcelDataSourceConfigTest {

    public interface RowMapper {
        @Update("create table t (id int)")
        void create();
        @Insert("insert into t values (1)")
        void insert();
        @Select("select count(*) from t")
        int count();
    }

    @Test
    public void rolledBackWriteLeavesNoRow() {
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        // Registered before refresh so the context can wire it under this name when it builds its
        // beans.
        context.getBeanFactory().registerSingleton("excelDataSource", new EmbeddedDatabaseBuilder().build());
        context.register(ExcelDataSourceConfig.class);
        context.refresh();
        RowMapper mapper = context.getBean(RowMapper.class);
        mapper.create();
        // Runs outside any transaction and stays, so the expected count of one is this row alone.
        mapper.insert();
        new TransactionTemplate(context.getBean("excelTransactionManager", PlatformTransactionManager.class)).executeWithoutResult(status -> {
            mapper.insert();
            // The insert above is discarded when the callback returns.
            status.setRollbackOnly();
        });
        assertEquals(1, mapper.count());
        context.close();
    }
}
