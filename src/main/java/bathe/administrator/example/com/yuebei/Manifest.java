/*
 * Holds the custom push-message permission name as a compile-time string constant.
 */
package bathe.administrator.example.com.yuebei;

 public final class Manifest {
   public static final class permission {
     public static final String JPUSH_MESSAGE = "bathe.administrator.example.com.yuebei.permission.JPUSH_MESSAGE";
   }
 }
