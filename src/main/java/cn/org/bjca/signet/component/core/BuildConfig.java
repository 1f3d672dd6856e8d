package cn.org.bjca.signet.component.core;

public final class BuildConfig {
  public static final boolean DEBUG_ENABLED = true;
  public static final String COMPONENT_ID = "cn.org.bjca.signetcoss.component.core.corecomponent";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String CORE_VERSION = "1.0";
  public static final String VERSION_NAME = "2.0.6";
}
