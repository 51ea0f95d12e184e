/*
 * Single static log entry point that the database and DES classes call.
 */
package logging;

public class Logger {
 //日志输出已关闭，调用不做任何事
 public static void log( String levelFlag , String content )
 {
 }
}
