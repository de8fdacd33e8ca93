/*
 * A yes-or-no test on one object.
 */
package unnamed;

public interface ObjectPredicate {
    boolean apply(Object obj);
}
