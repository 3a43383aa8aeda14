package app.core.binding;

/** Binding variable ids of the news detail layout. */
public class BR {
  public static final int _all = 0;

  public static final int vm = 1;
}
