package I1;

/** How the delay between retries of failed work grows. */
public enum a_2 {
    EXPONENTIAL, LINEAR
}
