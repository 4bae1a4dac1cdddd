/*
 * Names three transaction modes as plain constants, with no fields or behavior.
 */
package unnamed;

public enum TransactionMode {
    DEFERRED,
    IMMEDIATE,
    EXCLUSIVE
}
