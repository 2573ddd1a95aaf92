/*
 * Two-valued outcome: SUCCESS or FAILURE.
 */
package app.model;

public enum OperationResult
{
    SUCCESS,
    FAILURE
}
