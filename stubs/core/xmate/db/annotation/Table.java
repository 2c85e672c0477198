/*
 * Part of core.xmate.db, a small ORM over Android SQLite written for this project in place of the
 * outside library luckydog uses: names the table of an entity class.
 */
package core.xmate.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
