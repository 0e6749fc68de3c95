/*
 * Lets jOOQ map a column to a fastjson JSONObject: values go to the driver as JSON text and are
 * parsed back into a JSONObject on read. The converter passes null through in both directions, and
 * sql() either inlines the converted literal or emits a bind placeholder that set() later fills
 * with setString. SQLInput and SQLOutput access are not supported and throw.
 */
package com.taldevik.xcomponent.xtask.common.dao.binding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;

import org.jooq.Binding;
import org.jooq.BindingGetResultSetContext;
import org.jooq.BindingGetSQLInputContext;
import org.jooq.BindingGetStatementContext;
import org.jooq.BindingRegisterContext;
import org.jooq.BindingSQLContext;
import org.jooq.BindingSetSQLOutputContext;
import org.jooq.BindingSetStatementContext;
import org.jooq.Converter;
import org.jooq.conf.ParamType;
import org.jooq.impl.DSL;

public class MySqlJsonBinding implements Binding<Object, JSONObject> {

    @Override
    public Converter<Object, JSONObject> converter() {
        return new Converter<Object, JSONObject>() {
            @Override
            public JSONObject from(Object databaseObject) {
                // The database value is turned into its string form by concatenation before
                // parsing, so non-String driver objects are accepted too.
                return databaseObject == null ? null : JSONObject.parseObject("" + databaseObject);
            }

            @Override
            public Object to(JSONObject userObject) {
                if (userObject == null) {
                    return null;
                }
                return userObject.toJSONString();
            }

            @Override
            public Class<Object> fromType() {
                return Object.class;
            }

            @Override
            public Class<JSONObject> toType() {
                return JSONObject.class;
            }
        };
    }

    @Override
    public void sql(BindingSQLContext<JSONObject> ctx) throws SQLException {
        // With INLINED rendering the JSON text is written as a SQL literal; otherwise only a
        // placeholder is rendered, and set() binds the value.
        if (ctx.render().paramType() == ParamType.INLINED)
            ctx.render().visit(DSL.inline(ctx.convert(converter()).value()));
        else
            ctx.render().sql(ctx.variable());
    }

    @Override
    public void register(BindingRegisterContext<JSONObject> ctx) throws SQLException {
        ctx.statement().registerOutParameter(ctx.index(), Types.OTHER);
    }

    @Override
    public void set(BindingSetStatementContext<JSONObject> ctx) throws SQLException {
        // The converter's to() returns a String or null, so this cast holds and the JSON reaches
        // the driver as plain text.
        ctx.statement().setString(ctx.index(), (String) ctx.convert(converter()).value());
    }

    @Override
    public void set(BindingSetSQLOutputContext<JSONObject> ctx) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public void get(BindingGetResultSetContext<JSONObject> ctx) throws SQLException {
        String value = ctx.resultSet().getString(ctx.index());
        // The column is read as text and parsed, and SQL NULL stays null instead of reaching the
        // parser.
        ctx.convert(converter()).value(value == null ? null : JSON.parseObject(value));
    }

    @Override
    public void get(BindingGetStatementContext<JSONObject> ctx) throws SQLException {
        String value = ctx.statement().getString(ctx.index());
        ctx.convert(converter()).value(value == null ? null : JSON.parseObject(value));
    }

    @Override
    public void get(BindingGetSQLInputContext<JSONObject> ctx) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
