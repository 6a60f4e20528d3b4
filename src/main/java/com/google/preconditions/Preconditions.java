package com.google.preconditions;

/**
 * Utility class for checking ad-hoc invariants.
 */
public final class Preconditions {

  /**
   * Verify an argument passed to a method or to a constructor.
   *
   * @param isValid False iff the precondition is not met.
   * @throws IllegalArgumentException Thrown if the precondition is not met.
   */
  public static void checkArgument(boolean isValid) {
    if (!isValid) {
      throw new IllegalArgumentException();
    }
  }

  /**
   * Verify a state of an object or a component.
   *
   * @param isValid False iff the check fails.
   * @throws IllegalStateException Thrown if the check fails.
   */
  public static void checkState(boolean isValid) {
    if (!isValid) {
      throw new IllegalStateException();
    }
  }

  /**
   * Verify a state of an object or a component.
   *
   * @param isValid False iff the check fails.
   * @param detailMessage An object, converted into a String to provide additional information.
   * @throws IllegalStateException Thrown if the check fails.
   */
  public static void checkState(boolean isValid, Object detailMessage) {
    if (!isValid) {
      // String.valueOf turns a null detailMessage into the message "null".
      throw new IllegalStateException(String.valueOf(detailMessage));
    }
  }

  /**
   * Verify a value to be not null. Throws a NullPointerException if this is not the case.
   *
   * @param value The value to check.
   * @return The value that is not null.
   * @throws NullPointerException Thrown iff the argument of the statement is null.
   */
  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The value is returned so the check can be used inline in an assignment.
    return value;
  }

  /**
   * Verify that an index is a valid position in a list of a certain size (0 to size inclusive).
   *
   * @param index Position in a list.
   * @param size Size of a list.
   * @return The index of a list.
   * @throws IndexOutOfBoundsException Thrown iff the index is not a valid position.
   */
  public static int checkPositionIndex(int index, int size) {
    // Valid positions run from 0 to size inclusive, so size 3 accepts 0 through 3.
    return checkPositionIndex(index, size, "index");
  }

  /**
   * Verify that an index is a valid position in a list of a certain size (0 to size inclusive).
   *
   * @param index Position in a list.
   * @param size Size of a list.
   * @param description Description of the index.
   * @return The index of a list.
   * @throws IndexOutOfBoundsException Thrown iff the index is not a valid position.
   */
  public static int checkPositionIndex(int index, int size, String description) {
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(badPositionIndex(index, size, description));
    }
    return index;
  }

  /**
   * Construct the error message in the case of a bad position in a list.
   *
   * @param index The wrong index.
   * @param size The size of the list.
   * @param description The description of the index.
   * @return An error message in the case of a bad index.
   * @throws IllegalArgumentException Thrown if the size is negative.
   */
  private static String badPositionIndex(int index, int size, String description) {
    // A negative index is reported before size is checked. With index -1 and size -5, the result
    // is the index message, not the size exception.
    if (index < 0) {
      return format("%s (%s) must not be negative", description, index);
    } else if (size < 0) {
      // Reached only when index >= 0 and size < 0. Since index > size then holds, a negative size
      // throws IllegalArgumentException instead of IndexOutOfBoundsException.
      throw new IllegalArgumentException("negative size: " + size);
    } else { // index > size
      return format("%s (%s) must not be greater than size (%s)",
          description,
          index,
          size);
    }
  }
  
  /**
   * Substitutes each {@code %s} in the template with the next argument.
   *
   * @param template The template of the formatted error message.
   * @param args The arguments to insert into the template of the error message.
   * @return The string containing the error message.
   */
  static String format(String template, Object... args) {
    template = String.valueOf(template); // null -> "null"

    // start substituting the arguments into the '%s' placeholders
    StringBuilder builder = new StringBuilder(template.length() + 16 * args.length);
    int templateStart = 0;
    int i = 0;
    while (i < args.length) {
      int placeholderStart = template.indexOf("%s", templateStart);
      // Placeholders left over when arguments run out stay as literal "%s".
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template.substring(templateStart, placeholderStart));
      builder.append(args[i++]);
      templateStart = placeholderStart + 2;
    }
    builder.append(template.substring(templateStart));

    // if we run out of placeholders, append the extra args in square braces
    if (i < args.length) {
      builder.append(" [");
      builder.append(args[i++]);
      while (i < args.length) {
        builder.append(", ");
        builder.append(args[i++]);
      }
      builder.append(']');
    }

    return builder.toString();
  }
}
