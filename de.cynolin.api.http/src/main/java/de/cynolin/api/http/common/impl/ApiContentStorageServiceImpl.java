/*
 * Keeps uploaded binaries in the profile's api/content directory, each named by the lowercase hex
 * SHA-256 of its bytes plus ".bin", so identical content is stored once. Incoming data is staged
 * in a temp subdirectory under a counter-based name and hashed there. It is then moved into place,
 * or deleted if that hash is already stored. ingest computes the key itself, while
 * verifyAndImportFileForContentKey rejects a file whose size or hash differs from the claimed key.
 * activate must run first, since it sets the directory paths the other methods resolve against.
 */
package de.cynolin.api.http.common.impl;

import de.cynolin.api.http.common.ApiContentStorageService;
import de.cynolin.api.http.common.ApiErrorResponse;
import de.cynolin.api.http.contexts.ParsedContentKey;
import de.cynolin.core.configuration.ConfigurationService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.osgi.service.component.annotations.Activate;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;

@Component
public class ApiContentStorageServiceImpl implements ApiContentStorageService {

    /**
     * Forms stored file names together with the hex hash; all three methods that build such names
     * must use it alike.
     */
    private static final String STORAGE_FILES_SUFFIX = ".bin";

    @Reference // wired automatically
    protected ConfigurationService centralConfigurationService;

    private Path binariesStoragePath;

    /**
     * Staging area: data is written and hashed here first, so a partly written or unverified file
     * never appears under a content-key name.
     */
    private Path tempImportDirPath;

    // re-seed at startup to avoid conflicts with unshared old temp files
    AtomicLong tempFileCounter = new AtomicLong(System.currentTimeMillis());

    private final Log log = LogFactory.getLog(getClass());

    @Activate
    public void activate() throws IOException {
        final File profileStoragePathAsFile =
            Objects.requireNonNull(
                centralConfigurationService.getConfigurablePath(ConfigurationService.ConfigurablePathId.PROFILE_DATA_MANAGEMENT));
        binariesStoragePath = profileStoragePathAsFile.toPath().resolve("api/content");
        tempImportDirPath = binariesStoragePath.resolve("temp");
        Files.createDirectories(binariesStoragePath);
        Files.createDirectories(tempImportDirPath);
    }

    /**
     * Returns the key whether or not the content was new; only the output stream is closed here,
     * so the input stream stays the caller's to close.
     */
    @Override
    public ParsedContentKey ingest(InputStream stream) throws IOException {
        final Path tempFilePath = newTempFile();
        try (OutputStream os = Files.newOutputStream(tempFilePath)) {
            IOUtils.copy(stream, os);
        }

        final ParsedContentKey contentKey = getContentKeyForFile(tempFilePath);
        // Duplicate content: the staged copy is discarded and the stored file is kept.
        if (hasContentKey(contentKey)) {
            Files.delete(tempFilePath);
        } else {
            moveTempFileIntoStorage(contentKey, tempFilePath);
        }

        return contentKey;
    }

    @Override
    public boolean hasContentKey(ParsedContentKey contentKey) {
        return Files.isRegularFile(binariesStoragePath.resolve(contentKey.sha256HexString + STORAGE_FILES_SUFFIX));
    }

    @Override
    public File getFileForContentKey(ParsedContentKey contentKey) {
        // Builds the path whether or not the file exists; check hasContentKey to know whether it
        // does.
        return binariesStoragePath.resolve(contentKey.sha256HexString + STORAGE_FILES_SUFFIX).toFile();
    }

    @Override
    public void verifyAndImportFileForContentKey(ParsedContentKey contentKey, File uploadedFile) throws IOException {
        // Thrown before the upload is touched, so on this error the uploaded file stays where it
        // was.
        if (hasContentKey(contentKey)) {
            throw new IllegalStateException("File for content key " + contentKey + " is already present in storage");
        }

        final Path tempFilePath = newTempFile();
        Files.move(uploadedFile.toPath(), tempFilePath);

        final ParsedContentKey actualContentKey = getContentKeyForFile(tempFilePath);

        // Example: a claimed size of 100 against an actual 120 deletes the staged copy and throws
        // invalid input; the hash is compared only once the sizes match.
        if (actualContentKey.fileSize != contentKey.fileSize) {
            Files.delete(tempFilePath);
            throw ApiErrorResponse.invalidInput()
                .logWarn(String.format("User uploaded file %s for content key %s but its actual size is %d instead of %d",
                    tempFilePath, contentKey, actualContentKey.fileSize, contentKey.fileSize));
        }
        if (!actualContentKey.sha256HexString.equals(contentKey.sha256HexString)) {
            Files.delete(tempFilePath);
            throw ApiErrorResponse.invalidInput()
                .logWarn(String.format("User uploaded file %s for content key %s but its actual hash is %s",
                    tempFilePath, contentKey, actualContentKey.sha256HexString));
        }

        moveTempFileIntoStorage(contentKey, tempFilePath);
    }

    @Override
    public void registerUsage(ParsedContentKey contentKey) {
        // TODO feature: to future-proof distribution, we could keep a record of past use
        // - on startup, we have to adjust that record by ingesting all content IDs _currently_ in use (once all models/services are in place)
    }

    /**
     * Only picks a name; the file is created by whoever writes it. With the counter seeded at S,
     * the first name is import-(S+1).bin, and incrementAndGet keeps names distinct across
     * concurrent callers.
     */
    private Path newTempFile() throws IOException {
        final String tempFilename = "import-" + tempFileCounter.incrementAndGet() + ".bin";
        final Path tempFilePath = tempImportDirPath.resolve(tempFilename);
        // sanity check; should never happen if startup code is implemented correctly
        if (Files.exists(tempFilePath)) {
            throw new IOException("Temp file collision: " + tempFilePath);
        }
        return tempFilePath;
    }

    private ParsedContentKey getContentKeyForFile(Path tempFilePath) throws IOException {
        // Produces 64 lowercase hex characters: 32 digest bytes, two characters each. Each call
        // uses a digest instance of its own, as calls may run concurrently.
        final String sha256 = Hex.encodeHexString(DigestUtils.digest(DigestUtils.getSha256Digest(), tempFilePath));
        return new ParsedContentKey(sha256, Files.size(tempFilePath));
    }

    private void moveTempFileIntoStorage(ParsedContentKey contentKey, final Path tempFilePath)
        throws IOException {
        // Files.move without options throws FileAlreadyExistsException when the target exists, so
        // a stored file is never overwritten.
        Files.move(tempFilePath, binariesStoragePath.resolve(contentKey.sha256HexString + STORAGE_FILES_SUFFIX));
    }

}
