/*
 * Empty class in the WX package that declares no members.
 */
package bathe.administrator.example.com.yuebei.WX;

public class Constants {
}
