/*
 * Collects records for installed packages and computes MD5 or SHA-1 digests of certificate public
 * keys, of files and of strings. getInstalledApps and getFilteredApps both read the package list
 * with signatures and work out a last-update time, either through reflection or from the APK
 * file's timestamp. They then hash the first signer certificate through getCertMd5 or getCertSha1
 * and wrap the results in ApkEntry objects. The certificate hashers reduce the text form of the
 * public key to one long modulus token before calling md5Hex or sha1Hex, which use toHex for
 * uppercase hex output. The file digest helpers stream files in 64 KiB reads, sleeping between
 * reads if asked to, and their Hex wrappers turn any failure into a fixed string of 32 E
 * characters.
 */
package com.tencent.tp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**签名相关辅助类**/
final public class SignatureUtil
{

    /**
     * Builds one entry per installed package, with no filtering, in the order PackageManager
     * returns them. hashType 2 picks SHA-1 and every other value picks MD5, but the caller's
     * hashType is stored unchanged in each entry.
     */
    public static ApkEntry[] getInstalledApps(Context ctx, int hashType)
    {
        final PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        // The array is sized to the package count, and every slot is filled by the loop, so the
        // result never holds nulls.
        ApkEntry[] result = new ApkEntry[packageInfos.size()];
        boolean pIsSystem = false;
        PackageInfo pi = null;
        for(int i = 0; i < packageInfos.size(); i++)
        {
            pi = packageInfos.get(i);
            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
            {
                pIsSystem = true;
            }
            else
            {
                pIsSystem = false;
            }

            // This is only a starting value; each branch below overwrites it, and current time is
            // also the last fallback in each of them.
            long pFileLastModify = System.currentTimeMillis();

            if (android.os.Build.VERSION.SDK_INT > 8)
            {
                Field tmpFiled = null;
                // The field is found by name among public fields instead of being read directly,
                // so a PackageInfo without lastUpdateTime falls to the file-timestamp branch
                // rather than failing. The loop does not break, so if more than one field matched,
                // the last one would be used.
                Field[] fields = pi.getClass().getFields();
                for(int j=0;j<fields.length;j++)
                {
                    if(fields[j].getName().equals("lastUpdateTime"))
                    {
                        tmpFiled = fields[j];
                    }
                }

                if (tmpFiled != null)
                {
                    //反射宿主程序获取该字段的值:最后更新时间（并不是apk文件修改的时间）
                    try {
                        pFileLastModify = tmpFiled.getLong(pi);//宿主程序最后更新时间
                    }
                    catch(Throwable t)
                    {
                        // File.lastModified reports 0 for a missing file, and that 0 is kept; -1
                        // appears only when fileLastModified caught a throw, and only then is
                        // current time used.
                        pFileLastModify = fileLastModified(pi.applicationInfo.sourceDir);//某些环境反射异常采用apk文件修改时间
                        if(pFileLastModify == -1)
                        {
                            pFileLastModify = System.currentTimeMillis();//如果此时无法获取，用当前时间
                        }
                    }
                }
                else
                {//android程序d最后更新时间字段名字变化了，就取apk文件修改时间代替
                    pFileLastModify = fileLastModified(pi.applicationInfo.sourceDir);
                    if(pFileLastModify == -1)
                    {
                        pFileLastModify = System.currentTimeMillis();
                    }
                }
            }
            else
            {
                pFileLastModify = fileLastModified(pi.applicationInfo.sourceDir);
                if(pFileLastModify == -1)
                {
                    pFileLastModify = System.currentTimeMillis();
                }
            }

            String hashHex = null;
            // Only the first signer certificate is hashed; any further certificates in
            // pi.signatures are ignored.
            if (hashType == 2)
            {
                hashHex = SignatureUtil.getCertSha1(pi.signatures[0].toByteArray());//sha1敏感运算
            }
            else if(hashType == 1)
            {
                hashHex = SignatureUtil.getCertMd5(pi.signatures[0].toByteArray());//md5敏感运算
            }
            else
            {
                hashHex = SignatureUtil.getCertMd5(pi.signatures[0].toByteArray());
            }

            // The file-hash slot always gets the fixed 32-character E string, because no APK
            // digest is computed here, and the size is -1 only when fileLength caught a throw.
            ApkEntry pae = new ApkEntry(pi.packageName//pkgName
                                        , pi.applicationInfo.sourceDir//path
                                        , fileLength(pi.applicationInfo.sourceDir)//size
                                        , pFileLastModify//lastupdate
                                        , "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE"//hash
                                        , hashHex//signhash
                                        , pIsSystem//issystem
                                        , hashType//hashtype
                                        );

            result[i] = pae;
        }

        return result;
    }

    /**
     * 计算签名公钥的md5
     * **/
    public static String getCertMd5(byte[] encodedCert)
    {
        String r = null;
        try
        {
            ByteArrayInputStream inStream = new ByteArrayInputStream(encodedCert);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            // The text form of the key depends on the security provider, so the two branches below
            // handle a "modulus=" form and a "modulus:" form.
            String pk = cert.getPublicKey().toString();

            String clearPk = null;
            if(pk.contains("modulus="))
            {
                // The pattern matches from a "{" up to just before the next comma. For text shaped
                // like "{modulus=<digits>, publicExponent=...}", the match is "{modulus=<digits>",
                // and splitting it on "=" leaves the modulus digits as the piece longer than 100
                // characters.
                Pattern pa = Pattern.compile("\\{[^,]+");
                Matcher ma = pa.matcher(pk);
                while(ma.find())
                {
                    String[] v = ma.group().split("=");
                    for(int i=0;i<v.length;i++)
                    {
                        if(v[i].length() > 100)
                        {
                            clearPk = v[i];
                            // This break only leaves the inner loop, so the while loop keeps
                            // scanning, and a later match that also holds a piece over 100
                            // characters replaces the earlier choice.
                            break;
                        }
                    }
                }
            }
            else if(pk.contains("modulus:"))
            {
                // In the colon form, tokens are split on single spaces, and the first token over
                // 100 characters is taken as the modulus.
                String[] v = pk.split(" ");
                for(int i=0;i<v.length;i++)
                {
                    if(v[i].length() > 100)
                    {
                        clearPk = v[i];
                        break;
                    }
                }
            }

            // If neither form produced a long token, the whole key text is hashed instead, so a
            // key of some other kind still gets a digest.
            if(clearPk == null)
            {
                clearPk = pk;
            }

            // Trimming and lowercasing make hex digits written in either case produce the same
            // digest. Locale.US keeps the case mapping from changing with the device locale.
            clearPk = clearPk.trim().toLowerCase(Locale.US);
            // The digest is taken over the characters of the modulus text, not over the binary
            // encoding of the key.
            r = md5Hex(clearPk);
        }
        catch (Throwable tt)
        {
            tt.printStackTrace();
            // Any failure, including bytes that are not a valid X.509 certificate, is printed and
            // reported as the fixed 32-character E string instead of being thrown.
            return "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE";
        }
        return r;
    }

    /**
     * 计算签名公钥的sha1
     * **/
    public static String getCertSha1(byte[] encodedCert)
    {
        // Parses the key exactly as getCertMd5 does and differs only in the final step. sha1Hex
        // gives 40 hex characters, while the failure result is still the 32-character E string.
        String r = null;
        try
        {
            ByteArrayInputStream inStream = new ByteArrayInputStream(encodedCert);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            String pk = cert.getPublicKey().toString();

            String clearPk = null;
            if(pk.contains("modulus="))
            {
                Pattern pa = Pattern.compile("\\{[^,]+");
                Matcher ma = pa.matcher(pk);
                while(ma.find())
                {
                    String[] v = ma.group().split("=");
                    for(int i=0;i<v.length;i++)
                    {
                        if(v[i].length() > 100)
                        {
                            clearPk = v[i];
                            break;
                        }
                    }
                }
            }
            else if(pk.contains("modulus:"))
            {
                String[] v = pk.split(" ");
                for(int i=0;i<v.length;i++)
                {
                    if(v[i].length() > 100)
                    {
                        clearPk = v[i];
                        break;
                    }
                }
            }

            if(clearPk == null)
            {
                clearPk = pk;
            }

            clearPk = clearPk.trim().toLowerCase(Locale.US);
            r = sha1Hex(clearPk);
        }
        catch (Throwable tt)
        {
            tt.printStackTrace();
            return "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE";
        }
        return r;
    }

    /**
     * Each byte becomes exactly two zero-padded digits. For example, byte 0x0A gives 256+10=266,
     * which is "10a" in hex, and dropping the leading "1" leaves "0a". The whole string is
     * uppercased at the end.
     */
    private static String toHex(byte[] buf)
    {
        String hex = "";
        for(int i=0;i<buf.length;i++)
        {
            int k = 0;
            k = 256+(buf[i]&0xFF);
            hex += Integer.toString(k, 16).substring(1);
        }
        return hex.toUpperCase(Locale.US);
    }

    /**
     * The stream is opened before the try block, so a missing or unreadable file throws to the
     * caller without reaching the finally block. After a successful open, the stream is always
     * closed, even if a read throws.
     */
    public static byte[] fileMd5Bytes(String fileName) throws Exception
    {
        InputStream is = new FileInputStream(fileName);
        byte[] buffer = new byte[65536];
        MessageDigest md = MessageDigest.getInstance("MD5");
        try
        {
            while (true)
            {
                // A read of 0 bytes updates nothing and loops again, and only -1 (end of stream)
                // ends the loop.
                int n = is.read(buffer);
                if (n > 0) md.update(buffer, 0, n);
                if (n == -1) break;
            }
        }
        finally
        {
            is.close();
        }

        return md.digest();
    }

    /**
     * Works like fileMd5Bytes, but counts each read that returned data and sleeps msNum ms after
     * every b-th such read. For example, b=4 and msNum=10 on a 1 MiB file read in 16 full 64 KiB
     * reads gives 4 sleeps, adding about 40 ms.
     */
    public static byte[] fileMd5Throttled(String fileName, long b, long msNum) throws Exception
    {//每读取b块(每块64k)，则休眠msNum毫秒
        InputStream is = new FileInputStream(fileName);
        byte[] buffer = new byte[65536];
        MessageDigest md = MessageDigest.getInstance("MD5");
        long s = 0;
        try
        {
            while (true)
            {
                int n = is.read(buffer);
                if (n > 0)
                {
                    s++;
                    md.update(buffer, 0, n);
                    // A b or msNum of zero or less turns the throttling off, so the method then
                    // behaves like fileMd5Bytes. The counter counts reads, and a short read still
                    // counts as one block.
                    if(b > 0)
                    {
                        if(s%b == 0)
                        {
                            if(msNum > 0)
                            {
                                try
                                {
                                    // If the sleep is interrupted, the exception is printed and
                                    // hashing goes on with the next read.
                                    Thread.sleep(msNum);
                                }
                                catch (Throwable t)
                                {
                                    t.printStackTrace();
                                }
                            }
                        }
                    }
                } // if end
                if (n == -1) break;
            } // while end
        }
        finally
        {
            is.close();
        }

        return md.digest();
    }

    /**
     * Same read loop as fileMd5Bytes, using the SHA1 algorithm name, so the result is a 20-byte
     * digest.
     */
    public static byte[] fileSha1Bytes(String fileName) throws Exception
    {
        InputStream is = new FileInputStream(fileName);
        byte[] buffer = new byte[65536];
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        try
        {
            while (true)
            {
                int n = is.read(buffer);
                if (n > 0) sha1.update(buffer, 0, n);
                if (n == -1) break;
            }
        }
        finally
        {
            is.close();
        }

        return sha1.digest();
    }

    /**
     * Same throttling rules as fileMd5Throttled, applied to a SHA-1 digest.
     */
    public static byte[] fileSha1Throttled(String fileName, long b, long msNum) throws Exception
    {//每读取b块(每块64k)，则休眠msNum毫秒
        InputStream is = new FileInputStream(fileName);
        byte[] buffer = new byte[65536];
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        long s = 0;
        try
        {
            while (true)
            {
                int n = is.read(buffer);
                if (n > 0)
                {
                    s++;
                    sha1.update(buffer, 0, n);
                    if(b > 0)
                    {
                        if(s%b == 0)
                        {
                            if(msNum > 0)
                            {
                                try
                                {
                                    Thread.sleep(msNum);
                                }
                                catch (Throwable t)
                                {
                                    t.printStackTrace();
                                }
                            }
                        }
                    }
                } // if end
                if (n == -1) break;
            } // while end
        }
        finally
        {
            is.close();
        }

        return sha1.digest();
    }

    /**
     * Like getInstalledApps, but it can drop system apps and APKs larger than fileSizeLimite, and
     * it sleeps speed ms after every fifth hashed package. Skipped packages leave no gap, since
     * entries go into a list.
     */
    public static ApkEntry[] getFilteredApps(Context context, boolean isFilterSystem, long fileSizeLimite,
                                             long speed, int hashType)
    {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
        List<ApkEntry> apkList = new ArrayList<ApkEntry>();
        apkList.clear();
        boolean pIsSystem = false;
        PackageInfo pi = null;
        // The counter starts at 5 and is increased before each check. The first hashed package
        // makes it 6, and the fifth makes it 10, which is the first multiple of 5, so a sleep
        // follows every fifth hashed package.
        int count1234 = 4+1;
        for(int i = 0; i < packageInfos.size(); i++)
        {
            pi = packageInfos.get(i);

            if ((pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
            {
                pIsSystem = true;
            }
            else
            {
                pIsSystem = false;
            }

            // The last-update time is worked out before the filters below, so skipped packages
            // still cost the reflection and file lookups.
            long pFileLastModify = System.currentTimeMillis();
            if (android.os.Build.VERSION.SDK_INT > 8)
            {//适配android2.3版本及其之上
                Field tmpFiled = null;
                Field[] fields = pi.getClass().getFields();
                for(int j=0;j<fields.length;j++)
                {
                    if(fields[j].getName().equals("lastUpdateTime"))
                    {
                        tmpFiled = fields[j];
                    }
                }

                if (tmpFiled != null)
                {
                    //反射宿主程序获取该字段的值:最后更新时间（并不是apk文件修改的时间）
                    try
                    {
                        pFileLastModify = tmpFiled.getLong(pi);//宿主程序最后更新时间
                    }
                    catch(Throwable t)
                    {
                        pFileLastModify = fileLastModified(pi.applicationInfo.sourceDir);//某些环境反射异常采用apk文件修改时间
                        if(pFileLastModify == -1)
                        {
                            pFileLastModify = System.currentTimeMillis();//如果此时无法获取，用当前时间
                        }
                    }
                }
                else
                {//android程序d最后更新时间字段名字变化了，就取apk文件修改时间代替
                    pFileLastModify = fileLastModified(pi.applicationInfo.sourceDir);
                    if(pFileLastModify == -1)
                    {
                        pFileLastModify = System.currentTimeMillis();
                    }
                }
            }
            else
            {
                pFileLastModify = fileLastModified(pi.applicationInfo.sourceDir);
                if(pFileLastModify == -1)
                {
                    pFileLastModify = System.currentTimeMillis();
                }
            }

            // A system package is dropped only when the caller asked for filtering. Without
            // filtering, such packages are kept with their issystem flag set.
            if(isFilterSystem && pIsSystem)
            {//此程序是系统自带的则过滤
                continue;
            }

            long fFileLen = fileLength(pi.applicationInfo.sourceDir);
            // A limit of -1 turns off the size check; otherwise, only APKs whose length is at most
            // the limit are kept. A length of -1 from a failed lookup always passes.
            if(fileSizeLimite != -1)
            {
                if(fFileLen > fileSizeLimite)
                {//此程序的size不在大小范围内，则跳过
                    continue;
                }
            }

            String hashHex = null;
            if (hashType == 2)
            {
                hashHex = SignatureUtil.getCertSha1(pi.signatures[0].toByteArray());//sha1敏感运算
                // A speed of zero or less turns off the pause. The same counter is shared by all
                // three hash branches, so the every-fifth rhythm holds whichever algorithm is
                // chosen.
                if(speed > 0)
                {
                    count1234++;
                    if(count1234%5 == 0)
                    {
                        try
                        {
                            Thread.sleep(speed);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else if(hashType == 1)
            {
                hashHex = SignatureUtil.getCertMd5(pi.signatures[0].toByteArray());//md5敏感运算
                if(speed > 0)
                {
                    count1234++;
                    if(count1234%5 == 0)
                    {
                        try
                        {
                            Thread.sleep(speed);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                hashHex = SignatureUtil.getCertMd5(pi.signatures[0].toByteArray());
                if(speed > 0)
                {
                    count1234++;
                    if(count1234%5 == 0)
                    {
                        try
                        {
                            Thread.sleep(speed);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }

            ApkEntry pae = new ApkEntry(pi.packageName//pkgName
                                        , pi.applicationInfo.sourceDir//path
                                        , fFileLen//size
                                        , pFileLastModify//lastupdate
                                        , "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE"//hash
                                        , hashHex//signhash
                                        , pIsSystem//issystem
                                        , hashType//hashtype
                                        );

            apkList.add(pae);
        }

        // The array keeps the package-list order of the entries that passed both filters, and it
        // is empty if none did.
        return apkList.toArray(new ApkEntry[apkList.size()]);
    }

    //md5一次运算
    public static String md5Hex(String val)
    {
        // Digests val.getBytes(), which encodes with the platform default charset. The result is
        // 32 uppercase hex characters produced by toHex.
        MessageDigest vmd = null;
        String r = null;
        try
        {
            vmd = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException ne)
        {
            ne.printStackTrace();
        }

        vmd.update(val.getBytes());
        byte[] resultDigest = vmd.digest();
        r = SignatureUtil.toHex(resultDigest);

        return r;
    }

    //sha1一次运算
    public static String sha1Hex(String val)
    {
        // Same as md5Hex but with SHA-1, so the result is 40 uppercase hex characters.
        MessageDigest vmd = null;
        String r = null;
        try
        {
            vmd = MessageDigest.getInstance("SHA1");
        }
        catch (NoSuchAlgorithmException ne)
        {
            ne.printStackTrace();
        }

        vmd.update(val.getBytes());
        byte[] resultDigest = vmd.digest();
        r = SignatureUtil.toHex(resultDigest);
        return r;
    }

    /**
     * Wraps fileMd5Throttled and turns any throw, such as a missing file, an I/O error or a
     * missing algorithm, into the fixed 32-character E string.
     */
    public static String fileMd5HexThrottled(String path, long b, long msNum)
    {
        try
        {
            byte[] ba = fileMd5Throttled(path, b, msNum);
            String hs = "";
            for(int i=0;i<ba.length;i++)
            {
                int k = 0;
                // Same two-digit encoding as toHex, written inline here and in the three wrappers
                // below.
                k = 256+(ba[i]&0xFF);
                hs += Integer.toString(k, 16).substring(1);
            }
            return hs.toUpperCase(Locale.US);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE";
    }

    /**
     * Wraps fileSha1Throttled. Success gives 40 hex characters, while failure gives the
     * 32-character E string.
     */
    public static String fileSha1HexThrottled(String path, long b, long msNum)
    {
        try
        {
            byte[] ba = fileSha1Throttled(path, b, msNum);
            String hs = "";
            for(int i=0;i<ba.length;i++)
            {
                int k = 0;
                k = 256+(ba[i]&0xFF);
                hs += Integer.toString(k, 16).substring(1);
            }
            return hs.toUpperCase(Locale.US);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE";
    }

    /**
     * Unthrottled MD5 wrapper with the same failure result as fileMd5HexThrottled.
     */
    public static String fileMd5Hex(String path)
    {
        try
        {
            byte[] ba = fileMd5Bytes(path);
            String hs = "";
            for(int i=0;i<ba.length;i++)
            {
                int k = 0;
                k = 256+(ba[i]&0xFF);
                hs += Integer.toString(k, 16).substring(1);
            }
            return hs.toUpperCase(Locale.US);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE";
    }

    /**
     * Unthrottled SHA-1 wrapper, with 40 characters on success and the 32-character E string on
     * failure.
     */
    public static String fileSha1Hex(String path)
    {
        try
        {
            byte[] ba = fileSha1Bytes(path);
            String hs = "";
            for(int i=0;i<ba.length;i++)
            {
                int k = 0;
                k = 256+(ba[i]&0xFF);
                hs += Integer.toString(k, 16).substring(1);
            }
            return hs.toUpperCase(Locale.US);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        return "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE";
    }

    /**
     * File.length gives 0 for a path that does not exist, so -1 is returned only if building or
     * querying the File throws, for example on a null path.
     */
    private static long fileLength(String path)
    {
        long result = -1;
        try
        {
            result = new File(path).length();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * As with fileLength, a missing file gives 0 from File.lastModified, and -1 means that a throw
     * was caught. The callers rely on -1 alone to switch to current time.
     */
    private static long fileLastModified(String path)
    {
        long result = -1;
        try
        {
            result = new File(path).lastModified();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将签名相关信息打印到logcat
     * */
    public static void logCertificate(byte[] encodedCert)
    {
        // Logs the signature algorithm, the full key text, the serial number and the subject DN
        // under the tag "Signature Info". It logs each regex match and every token over 100
        // characters under the tag "TEST", not just the first one that getCertMd5 would pick. Any
        // failure is printed and swallowed.
        try
        {
            ByteArrayInputStream inStream = new ByteArrayInputStream(encodedCert);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert = (X509Certificate) cf.generateCertificate(inStream);
            String pk = cert.getPublicKey().toString();
            // The serial number is a BigInteger, so it is logged in decimal.
            String sn = cert.getSerialNumber().toString();

            Log.i("Signature Info", "signName: " + cert.getSigAlgName());
            Log.i("Signature Info", "pubKey: " + pk);

            if(pk.contains("modulus="))
            {
                Pattern pa = Pattern.compile("\\{[^,]+");
                Matcher ma = pa.matcher(pk);
                while(ma.find())
                {
                    Log.i("TEST", ma.group());
                    String[] v = ma.group().split("=");
                    for(int i=0;i<v.length;i++)
                    {
                        if(v[i].length() > 100)
                        {
                            Log.i("TEST", "Clear Public Key: " + v[i]);
                        }
                    }
                }
            }
            else if(pk.contains("modulus:"))
            {
                String[] v = pk.split(" ");
                for(int i=0;i<v.length;i++)
                {
                    if(v[i].length() > 100)
                    {
                        Log.i("TEST", "Clear Public Key: " + v[i]);
                    }
                }
            }

            Log.i("Signature Info", "signNumber:" + sn);

            Log.i("Signature Info", "subjectDN:" + cert.getSubjectDN().toString());
        }
        catch (Throwable tt)
        {
            tt.printStackTrace();
        }
    }
}
