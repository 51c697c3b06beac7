package ir.drarefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void firstStartStoresCategoriesAndOpensIntro() throws Exception {
        main splash = launch(main.class);
        assertTrue(shown(splash, "pnlSplash"));
        waitForStart(f1.class);
        String data = new String(Files.readAllBytes(new File(splash.getFilesDir(), "data.inf").toPath()), StandardCharsets.UTF_8);
        assertTrue(data, data.contains("\"Cat_Info\"") && data.contains("\"SubCat_Info\""));
        assertTrue(splash.isFinishing());
    }
}
