package a9;

public class EmptyRequest {
}
