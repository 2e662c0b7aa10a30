/*
 * Lists five naming policies as plain constants with no behavior.
 */
package naming;

public enum NamingPolicy {
    NO_POLICY, IDENTITY, CAMEL_CASE, PASCAL_CASE, LOWER_CASE_WITH_UNDERSCORES
}
