package com.tencent.tp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SignatureUtilTest
{
    /** A self-signed X.509 certificate with a 1024-bit RSA key, serial below. */
    private static final byte[] CERT = Base64.getMimeDecoder().decode(
            "MIICAjCCAWugAwIBAgIUXgDyW7WzsaUevqod/n1Vvx61TvYwDQYJKoZIhvcNAQELBQAwEjEQMA4GA1UEAwwHdHAgdGVzdDAg\n"
            + "Fw0yNjEyMTYxMTA4MzJaGA8yMTI2MTEyMjExMDgzMlowEjEQMA4GA1UEAwwHdHAgdGVzdDCBnzANBgkqhkiG9w0BAQEFAAOB\n"
            + "jQAwgYkCgYEAxBXhFyq12jlC5VdJhY0zS5UwdS+nO6e9d6q+ZNW6BmNB0dNb3scsyQMuJv8ltBoGHGB5sUcUbPLXA+zzS3hx\n"
            + "TSAFfkL38j841/46dcrhl6+690GBxJG01oMnOY18Qbdf7fH2iHyxWModZ+bKzybLYRQtcXlEtQzKWl+mHOldhNcCAwEAAaNT\n"
            + "MFEwHQYDVR0OBBYEFLNF8rWg5Ak+T36KoR/TnKWEEx3jMB8GA1UdIwQYMBaAFLNF8rWg5Ak+T36KoR/TnKWEEx3jMA8GA1Ud\n"
            + "EwEB/wQFMAMBAf8wDQYJKoZIhvcNAQELBQADgYEAQ0XnDAgANuTinwleLgPjQYnufgdSihjkyNnMB0CLPUkQ0LfS1jAS4d2U\n"
            + "3tkOc4mHGOYZ1cJJqMh4JPwE9Te7Djqefa7FlZRQKpwZHyOCXOJxrQOtWSa5L8ErB364iHQgYUwZ9GsprHRyvm16OuuPLWPy\n"
            + "2vi6mzz/lKy2OkobkXE=");
    private static final String SERIAL = "536666244837855082506413400560118543946224062198";
    private static final String FAILED = "EEEEEEEEEEEEEEEEEEEEEEEEEEEEEEEE";

    private Context ctx;

    @Before
    public void setUp()
    {
        ctx = RuntimeEnvironment.getApplication();
        // every installed package is signed on a device
        shadowOf(ctx.getPackageManager()).getInternalMutablePackageInfo(ctx.getPackageName())
                .signatures = new Signature[] {new Signature(CERT)};
    }

    /** The modulus as the key's own text prints it: hex on Android ("modulus="), else decimal. */
    private static String modulusText() throws Exception
    {
        PublicKey key = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERT)).getPublicKey();
        BigInteger n = ((RSAPublicKey) key).getModulus();
        return n.toString(key.toString().contains("modulus=") ? 16 : 10).toLowerCase(Locale.US);
    }

    private static String toHex(byte[] digest)
    {
        return String.format("%0" + digest.length * 2 + "X", new BigInteger(1, digest));
    }

    private File install(String name, int flags, int size) throws Exception
    {
        File apk = new File(ctx.getCacheDir(), name + ".apk");
        Files.write(apk.toPath(), new byte[size]);
        PackageInfo pi = new PackageInfo();
        pi.packageName = name;
        pi.lastUpdateTime = 4321;
        pi.signatures = new Signature[] {new Signature(CERT)};
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = name;
        pi.applicationInfo.flags = flags;
        pi.applicationInfo.sourceDir = apk.getPath();
        shadowOf(ctx.getPackageManager()).installPackage(pi);
        return apk;
    }

    private static Map<String, ApkEntry> byName(ApkEntry[] entries)
    {
        Map<String, ApkEntry> map = new HashMap<String, ApkEntry>();
        for (ApkEntry e : entries) map.put(e.pkgName, e);
        return map;
    }

    @Test
    public void installedAppsHashEachSigner() throws Exception
    {
        File apk = install("com.example.user", 0, 300);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, 10);

        Map<String, ApkEntry> apps = byName(SignatureUtil.getInstalledApps(ctx, 2));
        ApkEntry user = apps.get("com.example.user");
        assertEquals(apk.getPath(), user.path);
        assertEquals(300, user.size);
        assertEquals(4321, user.lastUpdate);
        assertEquals(FAILED, user.hash);
        assertEquals(SignatureUtil.sha1Hex(modulusText()), user.signHash);
        assertFalse(user.isSystem);
        assertEquals(2, user.hashType);
        assertTrue(apps.get("com.example.system").isSystem);

        assertEquals(SignatureUtil.md5Hex(modulusText()),
                byName(SignatureUtil.getInstalledApps(ctx, 1)).get("com.example.user").signHash);
    }

    @Test
    public void filteredAppsLeaveOutSystemAndLargePackages() throws Exception
    {
        install("com.example.small", 0, 10);
        install("com.example.large", 0, 5000);
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM, 10);

        Map<String, ApkEntry> some = byName(SignatureUtil.getFilteredApps(ctx, true, 100, 0, 1));
        assertEquals(SignatureUtil.md5Hex(modulusText()), some.get("com.example.small").signHash);
        assertNull(some.get("com.example.large"));
        assertNull(some.get("com.example.system"));

        Map<String, ApkEntry> all = byName(SignatureUtil.getFilteredApps(ctx, false, -1, 1, 2));
        assertEquals(5000, all.get("com.example.large").size);
        assertTrue(all.get("com.example.system").isSystem);
        assertEquals(SignatureUtil.sha1Hex(modulusText()), all.get("com.example.small").signHash);
    }

    @Test
    public void certHashesAreOfThePublicKeyModulus() throws Exception
    {
        assertEquals(SignatureUtil.md5Hex(modulusText()), SignatureUtil.getCertMd5(CERT));
        assertEquals(SignatureUtil.sha1Hex(modulusText()), SignatureUtil.getCertSha1(CERT));
        assertEquals(FAILED, SignatureUtil.getCertMd5(new byte[] {1, 2, 3}));
        assertEquals(FAILED, SignatureUtil.getCertSha1(new byte[] {1, 2, 3}));
    }

    @Test
    public void digestsOfStringsAndFilesAreUpperCaseHex() throws Exception
    {
        String md5 = "900150983CD24FB0D6963F7D28E17F72";
        String sha1 = "A9993E364706816ABA3E25717850C26C9CD0D89D";
        assertEquals(md5, SignatureUtil.md5Hex("abc"));
        assertEquals(sha1, SignatureUtil.sha1Hex("abc"));
        // Every byte of non-ASCII text is hashed.
        byte[] text = "签名校验".getBytes();
        assertEquals(toHex(MessageDigest.getInstance("MD5").digest(text)), SignatureUtil.md5Hex("签名校验"));
        assertEquals(toHex(MessageDigest.getInstance("SHA-1").digest(text)), SignatureUtil.sha1Hex("签名校验"));

        File file = new File(ctx.getCacheDir(), "abc.txt");
        Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
        String path = file.getPath();
        assertEquals(md5, SignatureUtil.fileMd5Hex(path));
        assertEquals(sha1, SignatureUtil.fileSha1Hex(path));
        assertEquals(md5, SignatureUtil.fileMd5HexThrottled(path, 1, 1));
        assertEquals(sha1, SignatureUtil.fileSha1HexThrottled(path, 1, 1));

        String missing = new File(ctx.getCacheDir(), "missing").getPath();
        assertEquals(FAILED, SignatureUtil.fileMd5Hex(missing));
        assertEquals(FAILED, SignatureUtil.fileSha1Hex(missing));
        assertEquals(FAILED, SignatureUtil.fileMd5HexThrottled(missing, 1, 1));
        assertEquals(FAILED, SignatureUtil.fileSha1HexThrottled(missing, 1, 1));
    }

    @Test
    public void logCertificateLogsSerialAndClearKey() throws Exception
    {
        SignatureUtil.logCertificate(CERT);
        boolean serial = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Signature Info")) {
            serial |= item.msg.equals("signNumber:" + SERIAL);
        }
        assertTrue(serial);
        boolean key = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TEST")) {
            key |= item.msg.trim().equalsIgnoreCase("Clear Public Key: " + modulusText());
        }
        assertTrue(key);
    }
}
