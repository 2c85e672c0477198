/*
 * Part of core.xmate.db (small ORM over Android SQLite): marks a field as a column. The id column
 * (isId) of an int or long field is the table's auto-increment primary key.
 */
package core.xmate.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    String name();

    boolean isId() default false;
}
